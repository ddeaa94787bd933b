// Stand-in for the CircularReveal library (io.codetail), which Maven Central does not serve; it hands on to android.view.ViewAnimationUtils.
// The factory the code keeps as io.codetail.animation.c: a(view, centerX, centerY, startRadius, endRadius).
package io.codetail.animation;

import android.view.View;
import android.view.ViewAnimationUtils;

public class c {
    public static SupportAnimator a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
