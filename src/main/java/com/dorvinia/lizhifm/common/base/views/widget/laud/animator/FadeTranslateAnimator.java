package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.h;

/**
 * 渐变平移动画
 */
public class FadeTranslateAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View target) {
        // The target must be attached to a ViewGroup. Integer division applies, for example height
        // 45 gives -22.
        ViewGroup parent = (ViewGroup) target.getParent();
        getAnimatorSet().a(h.a(target, "alpha", 1, 0),
                h.a(target, "translationY", 0, -parent.getHeight() / 2));
    }
}
