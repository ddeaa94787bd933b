/*
 * Renders an integer as a row of digit images followed by one extra trailing image, and can count
 * from one value to another. setNumber rebuilds the row from scratch. showNumber calls it once,
 * while animateNumber runs a ValueAnimator that calls it on every frame with the current value.
 * The numberType style attribute selects the default or the large image set and sizes. An optional
 * CountAnimationListener is told when the count starts and when it ends.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.NumberImageResources;

/**
 * 可以用于显示类似电影选座零票房这类数字的控件
 */

public class VoiceRoomTicketLayout extends LinearLayout {

    /**
     * setNumber compares numberType with the literal 0, which matches typeDefault; any other value
     * selects the large images and sizes.
     */
    private final int typeDefault = 0;
    private final int typeLarge = 1;


    private final Context context;

    /**
     * True between animation start and end. ValueAnimator also calls onAnimationEnd after a
     * cancel, so the flag resets then too.
     */
    private boolean animating = false;

    private int numberType = typeDefault;//type: default large
    private final NumberImageResources digitResources;
    private ValueAnimator countAnimator;

    /**
     * Caches one ImageView per digit value so rebuilds can reuse them.
     */
    private SparseArray<ImageView> digitViews = new SparseArray<>();

    public VoiceRoomTicketLayout(Context context) {
        this(context, null);
    }

    public VoiceRoomTicketLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomTicketLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray is recycled straight after reading, because it is a pooled object shared
        // with the framework.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Number_Style);
        numberType = array.getInt(R.styleable.Number_Style_number_type, typeDefault);
        array.recycle();
        this.context = context;
        digitResources = NumberImageResources.getInstance(this.context);
        init();
    }

    private void init() {
        initAnimator();
        setNumber(0);
    }

    private void setNumber(int number) {
        // Every call discards the whole row, which detaches the cached views so they can be reused
        // below.
        removeAllViews();

        String source = String.valueOf(number);
        for (int i = 0; i < source.length(); i++) {
            // Subtracting '0' from the character gives the digit value; a leading minus sign
            // yields -3 and is used as a digit key.
            int digit = (source.charAt(i) - '0');
            ImageView view = digitViews.get(digit);
            // A cached view already added earlier in this call is still attached, so a repeated
            // digit gets a fresh view that replaces the cache entry. Example: for 1101 the first 1
            // reuses the cache, while the second and fourth 1 get new views.
            if (view == null || view.getParent() != null) {
                view = new ImageView(context);
                int digitRes = numberType == 0 ? digitResources.getDefaultNumberRes(digit) : digitResources.getLargeNumberRes(digit);
               view.setImageResource(digitRes);
                digitViews.put(digit, view);
            }
            // Only a view that has never been added lacks layout params. It gets 10x12 dp
            // (default) or 16x22 dp (large), a 2 dp right margin and vertical centring. A reused
            // view keeps the params from its earlier addView.
            if (view.getLayoutParams() == null) {
                LayoutParams lp = new LayoutParams(
                   numberType == 0? DensityUtils2.dpToPx(10.0f):DensityUtils2.dpToPx(16.0f),
                       numberType == 0? DensityUtils2.dpToPx(12.0f):DensityUtils2.dpToPx(22.0f)


                );
                lp.rightMargin = DensityUtils2.dpToPx(2.0f);
                lp.gravity = Gravity.CENTER_VERTICAL;
                addView(view, lp);
            } else {
                addView(view);
            }
        }

        // The trailing image is created anew on each call from index 10 of the chosen image set,
        // then sized and aligned according to numberType.
        ImageView difViewTenThousand = new ImageView(context);
        int tenThousandRes = numberType == 0 ? digitResources.getDefaultNumberRes(10) : digitResources.getLargeNumberRes(10);
        difViewTenThousand.setImageResource(tenThousandRes);
        LayoutParams params = new LayoutParams(
                numberType == 0 ? DensityUtils2.dpToPx(15.0f) : DensityUtils2.dpToPx(24.0f),
                numberType == 0 ? DensityUtils2.dpToPx(15.0f) : DensityUtils2.dpToPx(12.8f)
        );
        params.leftMargin = numberType == 0 ? DensityUtils2.dpToPx(0.0f) : DensityUtils2.dpToPx(1.0f);
        params.gravity = numberType == 0 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
        addView(difViewTenThousand, params);
    }

    private void initAnimator() {
        countAnimator = new ValueAnimator();
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rebuilds the entire row with the current animated int.
                setNumber((int) animation.getAnimatedValue());
            }
        });
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (countListener != null) {
                    countListener.onAnimationStart(countAnimator.getAnimatedValue());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (countListener != null) {
                    countListener.onAnimationEnd(countAnimator.getAnimatedValue());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Default length of a count; setAnimationDuration can change it.
        countAnimator.setDuration(1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countAnimator != null) {
            // Stops frame updates once the view is detached; onAnimationEnd then clears animating.
            countAnimator.cancel();
        }

    }

    public void animateNumber(int start, int end) {
        if (animating) {
            clearAnimation();
        }
        // Example: animateNumber(0, 500) shows values rising from 0 to 500 over the duration.
        countAnimator.setIntValues(start, end);
        countAnimator.start();
    }

    public void showNumber(int num) {
        // A running count keeps calling setNumber and replaces this value on its next frame.
        setNumber(num);
    }

    public void setAnimationDuration(long duration) {
        if (countAnimator != null) {
            // ValueAnimator rejects a negative duration with an exception, so negative values are
            // clamped to 0.
            countAnimator.setDuration(duration < 0 ? 0 : duration);
        }
    }

    public void setInterpolator(@NonNull TimeInterpolator interpolator) {
        if (countAnimator != null) {
            countAnimator.setInterpolator(interpolator);
        }
    }

    /**
     * Each callback receives the animator's current animated value, an Integer here.
     */
    public interface CountAnimationListener {
        void onAnimationStart(Object value);
        void onAnimationEnd(Object value);
    }

    private CountAnimationListener countListener;

    public void setCountAnimationListener(CountAnimationListener countListener) {
        this.countListener = countListener;
    }
}
