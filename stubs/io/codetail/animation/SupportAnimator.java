// Stand-in for the CircularReveal library (io.codetail), which Maven Central does not serve; it hands on to android.view.ViewAnimationUtils.
// The reveal animator; the code calls its short names: a(duration), a(listener), a() start, b() cancel.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SupportAnimator {
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void a(int duration) {
        animator.setDuration(duration);
    }

    public void a(final AnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    public void a() {
        animator.start();
    }

    public void b() {
        animator.cancel();
    }
}
