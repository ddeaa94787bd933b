/*
 * Draws one filled circle that grows from the view center during a short linear animation, then
 * hides the view. playWave drives progress from 40 to 100 over 320 ms. Each update stores the
 * value and invalidates, and onDraw turns it into a radius as a percentage of half the smaller
 * side plus 20 dp. The view becomes visible when the animation starts and gone when it ends or is
 * cancelled.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

public class CircleWaveView extends View {
    private Paint paint;
    private ValueAnimator animator;
    private float radius;
    /**
     * Percentage of the full radius, set by the animator; it stays 0 until the first wave, which
     * keeps onDraw from drawing.
     */
    private int progress;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.color_fe5353_10));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // This local shadows the field and reaches 20 dp past the nearer edge, so the circle can
        // extend outside the view when the parent does not clip.
        int radius = Math.min(cx, cy) + ScreenUtils.dpToPx(20f);

        // Skips drawing while progress is 0. Example: in a 24x24 px view at density 2, the full
        // radius is 12+40 = 52, and progress 40 gives a radius of 20.8 px.
        if (progress * radius > 0) {
            this.radius = progress * radius / 100.0f;
            canvas.drawCircle(cx, cy, this.radius, paint);
        }
    }

    /**
     * Cancelling the previous animator fires its cancel callback, which sets GONE; the new start
     * then sets VISIBLE again, so rapid calls restart the wave instead of stacking.
     */
    public void playWave() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(40, 100);
        animator.setDuration(320);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
