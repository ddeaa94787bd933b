/*
 * Builds one check box per platform from the share manager, holding platforms and boxes in two
 * lists at the same index. Checking the box of a platform that is not valid starts authorization
 * with the activity as callback. The activity's result then reaches the onAuthorize methods, which
 * set or clear the box for that platform id. getSelectThirdPlatforms returns only platforms whose
 * box is checked and that are valid.
 */
package com.dorvinia.lizhifm.share.base.views;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit page's row of platforms that share without their client app: one check box each. A
 * platform that is checked but not authorized is sent to authorize (the activity hears the
 * result and hands it back here); one whose authorization fails or is canceled is unchecked.
 */
public class ThirdPlatformLogoListLayout extends LinearLayout {

    private final Activity activity;
    private final List<ThirdPlatform> platforms = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public ThirdPlatformLogoListLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        ThirdPlatform[] notClientPlatforms = ShareManager.getInstance().getPlatforms(false);
        if (notClientPlatforms != null) {
            for (final ThirdPlatform platform : notClientPlatforms) {
                final CheckBox box = new CheckBox(activity);
                box.setText(platform.getShowText());
                // A click listener rather than a checked-change listener, so the setChecked calls
                // from authorize results do not start authorization again.
                box.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlatformChecked(platform, box.isChecked());
                    }
                });
                platforms.add(platform);
                checkBoxes.add(box);
                addView(box);
            }
        }
    }

    private void onPlatformChecked(ThirdPlatform platform, boolean checked) {
        // If the activity is not a callback, nothing happens and the box stays checked;
        // getSelectThirdPlatforms still leaves the platform out while it is not valid.
        if (checked && !platform.isValid() && activity instanceof IThirdPlatformManager.OnAuthorizeCallback) {
            platform.authorize(activity, (IThirdPlatformManager.OnAuthorizeCallback) activity);
        }
    }

    public List<ThirdPlatform> getSelectThirdPlatforms() {
        List<ThirdPlatform> selected = new ArrayList<>();
        for (int i = 0; i < platforms.size(); i++) {
            if (checkBoxes.get(i).isChecked() && platforms.get(i).isValid()) {
                selected.add(platforms.get(i));
            }
        }
        return selected;
    }

    private void setChecked(int platformId, boolean checked) {
        for (int i = 0; i < platforms.size(); i++) {
            // Matches every entry with that id; an unknown id changes nothing.
            if (platforms.get(i).getId() == platformId) {
                checkBoxes.get(i).setChecked(checked);
            }
        }
    }

    public void onAuthorizeSucceeded(int platformId) {
        setChecked(platformId, true);
    }

    public void onAuthorizeCanceled(int platformId) {
        setChecked(platformId, false);
    }

    /**
     * The error is not used; a failure unchecks the box just as a cancel does.
     */
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError error) {
        setChecked(platformId, false);
    }
}
