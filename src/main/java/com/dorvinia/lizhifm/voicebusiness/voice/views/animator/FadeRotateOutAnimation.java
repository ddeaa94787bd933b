package com.dorvinia.lizhifm.voicebusiness.voice.views.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.BaseViewAnimator;

/**
 * Reverses the fade-in: the view fades from full opacity to 20% while it rotates from upright to
 * 45 degrees, with both animators played together.
 */
public class FadeRotateOutAnimation extends BaseViewAnimator {
    @Override
    public void animateView(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0f, .2f), ObjectAnimator.ofFloat(view, "rotation", 0, 45));
    }
}
