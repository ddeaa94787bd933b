// Stand-in for the Lottie animation view in the form the code uses (com.airbnb.lottie), which no registry serves; frames are not drawn.
// It keeps the animation's source, loop flag, progress and play state, and tells its listeners when a play ends.
// The code calls the short names: a(listener) adds a listener, b() is isAnimating, b(loop) sets looping,
// c() plays and d() cancels.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;

public class LottieAnimationExView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private URL animation;

    public LottieAnimationExView(Context context) {
        this(context, null);
    }

    public LottieAnimationExView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
    }

    public void setAnimation(URL url) {
        animation = url;
    }

    public void setProgress(float progress) {
        animator.setCurrentFraction(Math.max(0f, Math.min(1f, progress)));
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public boolean b() {
        return animator.isRunning();
    }

    public void b(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void c() {
        if (animation != null) {
            animator.start();
        }
    }

    public void d() {
        animator.cancel();
    }
}
