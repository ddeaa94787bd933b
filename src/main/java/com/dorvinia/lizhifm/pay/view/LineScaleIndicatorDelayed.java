/*
 * Reuses the bar drawing and the scales array of LineScaleIndicator and changes only the start
 * delays, so the pulse begins at the middle bar and spreads outward to both edges.
 */
package com.dorvinia.lizhifm.pay.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class LineScaleIndicatorDelayed extends LineScaleIndicator {
    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // The middle bar starts at once, its neighbours after 200 ms and the outer pair after 400
        // ms, which keeps the motion mirrored.
        long[] delays = new long[]{400, 200,0, 200,400 };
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
