package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;

import com.nineoldandroids.animation.h;

/**
 * 缩放动画
 */
public class ScaleAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View target) {
        // Both axes go 1, 1.2, 1, so the icon ends at its original size.
        getAnimatorSet().a(h.a(target, "scaleY", 1, 1.2f, 1),
                h.a(target, "scaleX", 1, 1.2f, 1));
    }
}
