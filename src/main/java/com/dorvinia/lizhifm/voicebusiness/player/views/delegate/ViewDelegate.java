package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.view.View;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * The player page's one-time swipe-up guide ({@link UpGlideGuideDelegate}): inflated into the
 * page's view when the page is made and played once the page is laid out; release() takes it away.
 */
public class ViewDelegate {

    private final UpGlideGuideDelegate upGlideGuide = new UpGlideGuideDelegate();

    public ViewDelegate(BaseActivity activity, View rootView) {
        upGlideGuide.show(rootView);
        rootView.post(() -> {
            if (!activity.isFinishing()) {
                upGlideGuide.play();
            }
        });
    }

    public void release() {
        upGlideGuide.hide();
    }
}
