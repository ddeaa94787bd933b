/*
 * Builds a pill-shaped red label with centred white text that starts fully transparent. playAnim
 * sets the text, cancels any run still going, and then plays a fade-in, a hold, and a fade-out in
 * sequence. The listener's onFinished is called only when a run ends without being cancelled.
 * stopAnim cancels the run and leaves the alpha wherever the fade had reached.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

/** A "follow" hint bubble that fades in, stays a moment, fades out and then tells its listener. */
public class FollowGuideAnimView extends AppCompatTextView {

    /**
     * The hold between fade-in and fade-out. One full run lasts 300 + 3000 + 300 = 3600 ms.
     */
    private static final long SHOW_MS = 3000;
    private OnSvgaAnimStateListener listener;
    private AnimatorSet animator;

    public FollowGuideAnimView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FE5353"));
        background.setCornerRadius(100);
        setBackground(background);
        // Invisible until playAnim fades it in.
        setAlpha(0f);
    }

    public void setOnSvgaAnimStateListener(OnSvgaAnimStateListener listener) {
        this.listener = listener;
    }

    public void playAnim(String text) {
        setText(text);
        // Cancelling the previous set first sets its cancelled flag, so the run being replaced
        // does not report onFinished.
        stopAnim();
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(300);
        // In a sequential set this delay is the time the bubble stays fully shown.
        out.setStartDelay(SHOW_MS);
        animator = new AnimatorSet();
        animator.playSequentially(in, out);
        animator.addListener(new AnimatorListenerAdapter() {
            // Each playAnim creates a new listener, so the flag belongs to one run only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel calls onAnimationEnd after onAnimationCancel. Without the
                // flag, a stopped or replaced run would report onFinished too.
                if (!cancelled && listener != null) {
                    listener.onFinished();
                }
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a second stopAnim does nothing.
            animator = null;
        }
    }

    public interface OnSvgaAnimStateListener {
        void onFinished();
    }
}
