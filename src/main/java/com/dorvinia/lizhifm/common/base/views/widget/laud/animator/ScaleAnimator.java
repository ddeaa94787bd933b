/*
 * Pulses the target by scaling both axes together from 1 to 1.2 and back to 1, around the centre
 * pivot set by `resetView`.
 */
package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缩放动画
 */
public class ScaleAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View target) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1));
    }
}
