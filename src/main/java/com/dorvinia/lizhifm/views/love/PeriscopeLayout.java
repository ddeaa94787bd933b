/*
 * Each addLove call adds a heart text view at the bottom center and runs a 2.5 second animation
 * that lifts it, drifts it sideways and fades it. The animator is stored as the heart's tag so
 * clearLoves can reach it, while the end listener removes the heart and notifies the listener. The
 * stopped flag only blocks new hearts, and nothing in this class resets it.
 */
package com.dorvinia.lizhifm.views.love;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Hearts that rise from the bottom of the layout, drifting sideways and fading. Each heart
 * removes itself at the end of its flight and reports it; stopLoves stops new hearts and
 * clearLoves removes those in flight.
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * ARGB colors; each heart picks one at random.
     */
    private static final int[] COLORS = {0xFFFE5353, 0xFFFFC341, 0xFF56C181, 0xFF4A90E2, 0xFFF06292};
    private final Random random = new Random();
    private OnCountFinishListener listener;
    private boolean stopped;

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountFinishListener(OnCountFinishListener listener) {
        this.listener = listener;
    }

    /** Sends one more heart up (none once stopLoves was called). */
    public void addLove() {
        if (stopped) {
            return;
        }
        final TextView heart = new TextView(getContext());
        heart.setText("♥");
        heart.setTextSize(28);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        heart.setGravity(Gravity.CENTER);
        addView(heart, params);
        // The drift lies between -30% and +30% of the width: for a width of 1000 px and a random
        // value of 0.9, (0.9 - 0.5) * 1000 * 0.6 = 240 px to the right.
        float drift = (random.nextFloat() - 0.5f) * getWidth() * 0.6f;
        AnimatorSet set = new AnimatorSet();
        // The rise is 80% of the layout height; before layout, width and height are 0, so the
        // heart only fades in place.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -getHeight() * 0.8f),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The heart leaves the layout when its flight ends, and the listener fires once
                // per heart that ends this way.
                removeView(heart);
                if (listener != null) {
                    listener.onLoveImgFinish();
                }
            }
        });
        // The tag is the only link from the heart to its animator, used by clearLoves.
        heart.setTag(set);
        set.start();
    }

    public void stopLoves() {
        stopped = true;
    }

    public void clearLoves() {
        // Walking from the last child down keeps the remaining indices valid while children are
        // removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // This only cancels a ViewPropertyAnimator; the heart's own AnimatorSet is the one in
            // the tag, stripped of listeners first so a cleared heart does not report.
            getChildAt(i).animate().cancel();
            Object tag = getChildAt(i).getTag();
            if (tag instanceof Animator) {
                ((Animator) tag).removeAllListeners();
                ((Animator) tag).cancel();
            }
            // Every child is removed, whether or not addLove added it.
            removeViewAt(i);
        }
    }

    public interface OnCountFinishListener {
        void onLoveImgFinish();
    }
}
