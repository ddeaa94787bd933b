/*
 * Shows a loading message followed by one, two or three dots, repeating every second until
 * stopped. startLoading builds a single looping animator on first use, and each update rewrites
 * the text from the current loadingText. Because every frame reads loadingText, setLoadingText may
 * be called before or during loading. stopLoading cancels the animator.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

public class WaitingTextView extends AppCompatTextView {
    private String[] dotFrames = {" . ", " . . ", " . . ."};
    ValueAnimator animator;
    private String loadingText = "";

    public WaitingTextView(Context context) {
        super(context);
    }

    public WaitingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(String msg) {
        loadingText = msg;
    }

    public void startLoading() {
        // The animator is built only once, so later startLoading calls reuse and restart it.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, dotFrames.length).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Cycle through the dot frames after the loading text
                    StringBuilder loadingBuffer = new StringBuilder();
                    loadingBuffer.append(loadingText).append(dotFrames[value % dotFrames.length]);
                    setText(loadingBuffer);
                    LzLogger.log((Object) "xcl WaitingTextView onAnimationUpdate");
                }
            });
        }
        animator.start();
    }

    public void stopLoading() {
        LzLogger.log((Object) "xcl WaitingTextView stop");
        // Calling this before startLoading does nothing, and cancelling leaves the last frame's
        // text shown.
        if (animator != null) {
            animator.cancel();
        }
    }

}
