package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;

/**
 * The classic player's easter egg: the picture the server sent, kept closed until the header's
 * egg button opens it; a tap on the opened picture runs its action.
 */
public class EasterEggDelegate {

    private final View eggLayout;
    private final ImageView eggImage;
    private String action;

    public EasterEggDelegate(BaseActivity activity, View eggLayout) {
        this.eggLayout = eggLayout;
        this.eggImage = eggLayout.findViewById(R.id.iv_easter_egg);
        eggLayout.setVisibility(View.GONE);
        eggImage.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(action)) {
                SystemUtils.handleActionJson(activity, action);
            }
        });
    }

    /** Loads the egg's picture and keeps its action; the egg stays closed. */
    public void showEasterEgg(String url, String action) {
        this.action = action;
        LZImageLoader.getInstance().displayImage(url, eggImage);
    }

    /** The header's egg button: opens the egg when closed, closes it when open. */
    public void hideEasterEgg() {
        eggLayout.setVisibility(eggLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void release() {
        eggImage.setOnClickListener(null);
        eggLayout.setVisibility(View.GONE);
    }
}
