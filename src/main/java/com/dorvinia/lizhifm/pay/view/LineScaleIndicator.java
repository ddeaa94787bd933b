/*
 * Draws five rounded vertical bars whose heights pulse between full and 40%. Each bar's scale is
 * held in scales and updated by its own looping animator, with start times staggered from left to
 * right.
 */
package com.dorvinia.lizhifm.pay.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖线间隔变大变小
 */
public class LineScaleIndicator extends BaseIndicatorController {

    float[] scales = new float[]{1,1,1,1,1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into 11 slots of integer width: five bars, each with a bar-wide gap
        // before it. For a width of 110 the bars are 10 wide and centred at 15, 35, 55, 75 and 95.
        float lineWidth = getTargetWidth() / 11;
        float space = lineWidth;
        float x = space + lineWidth / 2f;
        float y = getTargetHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateX = x + lineWidth * 2 * i;
            canvas.translate(translateX, y);
            canvas.scale(1, scales[i]);
            // Each bar spans 80% of the view height before the vertical scale is applied around
            // its centre.
            RectF rectF = new RectF(-lineWidth / 2, -getTargetHeight() / 2.5f, lineWidth / 2, getTargetHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // Delays step by 100 ms, so the pulse sweeps across the bars.
        long[] delays = new long[]{100, 200, 300, 400, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    invalidateTarget();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }

}
