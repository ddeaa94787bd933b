/*
 * Puts a View's alpha, scale, translation, rotation and pivot back to their defaults, for example
 * before reusing it in a new animation.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewResetUtils {

    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Pivot is the centre of the measured size, so a view not yet measured gets pivot 0, 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the interpolator and start delay left on the view's animator, so a later
        // animation does not inherit them.
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0L);
    }
}
