/*
 * Builds one share option per platform plus an optional copy-link option, then at once inflates
 * the panel and fills its title and message, each hidden when empty. A click closes the panel as
 * the user's choice and routes by id: the copy id goes to the copy listener, every other id to the
 * platform listener.
 */
package com.dorvinia.lizhifm.share.base.views;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.dorvinia.lizhifm.share.R;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: one option per platform, and "copy link" when the share may copy its URL. A
 * click closes the panel and goes to the platform or copy listener.
 */
public class ShareMoreOptionsForSharePopWindow extends ShareMoreOptionsPopWindow {

    /**
     * Marks the copy option; onOptionClick tells it apart from platform options by this id alone.
     */
    private static final int COPY_URL_ID = -1;

    private final OnPlatformClickListener platformClickListener;
    private final OnCopyUrlItemClickListener copyUrlItemClickListener;
    private String title;
    private final String msg;

    public ShareMoreOptionsForSharePopWindow(Activity activity, ThirdPlatform[] platforms, boolean canCopyUrl, boolean shouldSaveHistory,
                                             OnPlatformClickListener platformClickListener, OnCopyUrlItemClickListener copyUrlItemClickListener,
                                             String title, String msg) {
        // The options must exist before super runs. The listeners, title and msg are set after it
        // and before initView, which reads them.
        super(activity, buildOptions(activity, platforms, canCopyUrl), null);
        this.platformClickListener = platformClickListener;
        this.copyUrlItemClickListener = copyUrlItemClickListener;
        this.title = title;
        this.msg = msg;
        initView();
    }

    private static List<ShareOption> buildOptions(Activity activity, ThirdPlatform[] platforms, boolean canCopyUrl) {
        Resources res = activity.getResources();
        List<ShareOption> options = new ArrayList<>();
        for (ThirdPlatform platform : platforms) {
            // A zero icon-font or colour resource gives an empty glyph or colour 0, which
            // fillItems leaves at the layout's default.
            options.add(new ShareOption(platform.getId(), 0, platform.iconfontResId() != 0 ? res.getString(platform.iconfontResId()) : "",
                    platform.getShowText(), platform.icColorResId() != 0 ? res.getColor(platform.icColorResId()) : 0, platform.drawableResId()));
        }
        if (canCopyUrl) {
            options.add(new ShareOption(COPY_URL_ID, 0, res.getString(R.string.ic_dialog_copy_url), res.getString(R.string.copy_url), 0, 0));
        }
        return options;
    }

    @Override
    public void initView() {
        super.initView();
        updateTitle(title);
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs titleView, so it only works after initView, which the constructor already runs.
     */
    public void updateTitle(String title) {
        this.title = title;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onOptionClick(OptionItem item) {
        // Sets the user flag before the popup closes, so the dismiss listener gets isByUser true.
        dismissPopWindow();
        if (item.platformId == COPY_URL_ID) {
            if (copyUrlItemClickListener != null) {
                copyUrlItemClickListener.onCopyUrlItemClick();
            }
        } else if (platformClickListener != null) {
            platformClickListener.onPlatformClick(item.platformId);
        }
    }

    public interface OnPlatformClickListener {
        void onPlatformClick(int platformId);
    }

    public interface OnCopyUrlItemClickListener {
        void onCopyUrlItemClick();
    }
}
