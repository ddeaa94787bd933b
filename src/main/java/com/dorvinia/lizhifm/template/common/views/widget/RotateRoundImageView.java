/*
 * Spins the view at a steady rate, one full turn every 10 seconds, repeating without end. The
 * animator is created on the first start, paused and resumed by the other calls, and dropped by
 * resetRotate, which also returns the angle to 0 so the next start begins upright.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;

/** Round avatar that turns like a record while its voice plays: start, pause, and back to 0°. */
public class RotateRoundImageView extends RoundImageView {

    private ObjectAnimator rotateAnimator;

    public RotateRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotate() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            rotateAnimator.setDuration(10000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void pauseRotate() {
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    public void resetRotate() {
        if (rotateAnimator != null) {
            // Cancelling and clearing the animator makes the next startRotate build a new one from
            // 0 degrees.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        setRotation(0f);
    }
}
