/*
 * Draws three dots that shrink to 30% and grow back in turn. Each dot has its own looping
 * animator, which writes its scale into scaleFloats and asks the view to redraw.
 */
package com.dorvinia.lizhifm.pay.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 3个小球间隔变大变小
 */
public class BallPulseIndicator extends BaseIndicatorController{
    private static final float SCALE = 1.0f;

    private float[] scaleFloats = new float[]{SCALE,SCALE,SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // The three dots and two 4-pixel gaps fit the shorter side. For a 100 by 100 view the
        // radius is (100 - 8) / 6 ≈ 15.3, and the centres land at about 15.3, 50 and 84.7.
        float radius = (Math.min(getTargetWidth(), getTargetHeight()) - circleSpacing * 2) / 6;
        // Halving the width uses integer division, so an odd width loses half a pixel.
        float x = getTargetWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getTargetHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // Each dot starts 120 ms after the previous one, which gives the ripple; the animators are
        // already running when returned.
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (Float) animation.getAnimatedValue();
                    invalidateTarget();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }

}
