/*
 * Fades a view in from 20% to full opacity while it rotates from 45 degrees back to upright, with
 * both animators played together.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.BaseViewAnimator;

public class FadeRotateInAnimation extends BaseViewAnimator {
    @Override
    public void animateView(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", .2f, 1), ObjectAnimator.ofFloat(view, "rotation", 45, 0));
    }
}
