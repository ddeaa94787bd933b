/*
 * Counts its shown number between two values with a ValueAnimator, formatting each step through an
 * optional DecimalFormat. mNumber holds the number last shown, which is why animateTo starts from
 * it. A new count or a setNumber call cancels the count that is running. The end listener shows
 * the exact target and reports it.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.DecimalFormat;

/** A TextView that counts its number up (or down) from one value to another. */
public class CountAnimationTextView extends AppCompatTextView {

    /**
     * One second.
     */
    private static final long DEFAULT_DURATION = 1000;

    private ValueAnimator mAnimator;
    private long mDuration = DEFAULT_DURATION;
    private DecimalFormat mDecimalFormat;
    private CountAnimationListener mListener;
    private long mNumber;

    public CountAnimationTextView(Context context) {
        super(context);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat format) {
        mDecimalFormat = format;
        return this;
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public CountAnimationTextView setCountAnimationListener(CountAnimationListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows number at once, stopping any count in progress. */
    public void setNumber(long number) {
        if (mAnimator != null) {
            // ValueAnimator.cancel also runs the end listener, which shows the old target;
            // show(number) runs after it, so number is the value that stays.
            mAnimator.cancel();
        }
        show(number);
    }

    /** Counts from the number shown now to target. */
    public void animateTo(long target) {
        countAnimation(mNumber, target);
    }

    public void countAnimation(long from, long to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The count runs as floats and each frame rounds to the nearest whole number, so a count
        // from 0 to 10 may show 3, 4, 6 and skip 5.
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show(Math.round((Float) animation.getAnimatedValue()));
            }
        });
        final long end = to;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart(mNumber);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Frames may stop short of the target after rounding or a cancel, so the exact
                // value is set here.
                show(end);
                if (mListener != null) {
                    mListener.onAnimationEnd(end);
                }
            }
        });
        mAnimator.start();
    }

    private void show(long number) {
        mNumber = number;
        // Without a format the number is shown as plain digits, for example 1200 as "1200".
        setText(mDecimalFormat != null ? mDecimalFormat.format(number) : String.valueOf(number));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the count so it does not keep setting text on a detached view.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface CountAnimationListener {
        void onAnimationStart(Object animatedValue);

        void onAnimationEnd(Object animatedValue);
    }
}
