/*
 * Fades the target from opaque to clear while moving it up by half of its parent's height, using
 * integer division: a 49 px parent gives a rise of 24 px. The target must have a `ViewGroup`
 * parent, or the cast fails.
 */
package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 渐变平移动画
 */
public class FadeTranslateAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, -parent.getHeight() / 2));
    }
}
