/*
 * Runs one ValueAnimator from 0 to 1 and, on each frame, interpolates the view's layout size and
 * the drawable's corner radius, fill colour and stroke width by the same fraction. The view and
 * drawable are set at construction and changed in place; each start call builds its own animator,
 * so calls share only those two objects.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a view and its shape background from one size, corner radius, colour and stroke to
 * another over the same duration, then tells the listener.
 */
public class MorphingAnimation {

    public interface Listener {
        void onAnimationEnd();
    }

    private final View view;
    private final GradientDrawable drawable;

    public MorphingAnimation(View view, GradientDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    public void start(final int fromWidth, final int toWidth, final int fromHeight, final int toHeight,
                      final float fromCorner, final float toCorner, final int fromColor, final int toColor,
                      final int fromStroke, final int toStroke, final int strokeColor, int duration,
                      final Listener listener) {
        final ArgbEvaluator colors = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction has the animator's interpolator applied; e.g. width 100 to 300 at
                // fraction 0.25 gives 150.
                float f = animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The cast truncates toward zero, so sizes move in whole pixels.
                params.width = (int) (fromWidth + (toWidth - fromWidth) * f);
                params.height = (int) (fromHeight + (toHeight - fromHeight) * f);
                // setLayoutParams requests a new layout; changing the params object alone would
                // not resize the view.
                view.setLayoutParams(params);
                drawable.setCornerRadius(fromCorner + (toCorner - fromCorner) * f);
                // ArgbEvaluator blends each colour channel separately, unlike a straight
                // interpolation of the packed int.
                drawable.setColor((Integer) colors.evaluate(f, fromColor, toColor));
                // The stroke colour stays fixed; only its width changes.
                drawable.setStroke((int) (fromStroke + (toStroke - fromStroke) * f), strokeColor);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is optional; onAnimationEnd also runs after a cancel.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
