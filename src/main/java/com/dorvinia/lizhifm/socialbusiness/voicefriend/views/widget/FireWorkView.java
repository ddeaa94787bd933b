/*
 * Draws short firework bursts. Each firework is an ImageView centered on a point that grows from
 * scale 0 to maxScale over 600 ms, fades in the later part of that growth, and is then removed and
 * pooled for reuse. burst stacks three fireworks 100 ms apart, and only the third may start
 * particles. Particle settings pass through fields: addFirework stores the count and coordinate
 * arrays when particles are asked for, and startParticles reads them when that firework's
 * animation starts.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.plattysoft.leonids.c;
import com.plattysoft.leonids.d;

import java.util.LinkedList;

@NBSInstrumented
public class FireWorkView extends FrameLayout {

    private LinkedList<ImageView> recycledViews = new LinkedList<ImageView>();
    boolean running = true;
    private int[] ys;
    private int particleCount;
    private int[] xs;
    private d particleSystem;
    private float maxScale = 2.0f;

    public FireWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        long startTime = System.currentTimeMillis();
        initView(context);
    }

    private void initView(Context context) {
    }

    public void startParticles(int[] xs, int[] ys) {
        // Emitters are built from the stored xs and ys fields, not from the parameters, so
        // addFirework with particles must have run first and the stored xs must be at least as
        // long as the stored ys; the parameters only go to the final call.
        c[] emitters = new c[this.ys.length];
        for (int i = 0; i < this.ys.length; i++) {
            emitters[i] = new c(this.xs[i], this.ys[i]);
        }
        particleSystem = new d(this, particleCount, emitters, 2000L);
        particleSystem.b(0.5f, 1.0f);
        particleSystem.a(0.1f, 0.5f);
        particleSystem.c(90f, 180f);
        particleSystem.a(200L, new AccelerateInterpolator());
        particleSystem.a(xs, ys, particleCount);
    }

    public FireWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireWorkView(Context context) {
        this(context, null);
    }

    public void burst(final int x, final int y, @DrawableRes final int drawableRes, final boolean emitParticles, final int particleCount, final int[] ys, final int[] xs) {
        // Only the third call passes emitParticles on; the first two always pass false.
        addFirework(x, y, drawableRes, false, particleCount, ys, xs);
        postDelayed(new Runnable() {
            @Override
            public void run() {

                addFirework(x, y, drawableRes, false, particleCount, ys, xs);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        addFirework(x, y, drawableRes, emitParticles, particleCount, ys, xs);

                    }
                }, 100);
            }
        }, 100);
    }

    private void addFirework(final int x, final int y, @DrawableRes final int drawableRes, final boolean emitParticles, int particleCount, final int[] ys, final int[] xs) {
        final ImageView firework = obtainImageView(x, y, drawableRes);
        firework.setVisibility(View.VISIBLE);
        addView(firework);

        if (emitParticles) {
            // Stored before the animation starts, because onAnimationStart calls startParticles,
            // which reads these fields.
            this.particleCount = particleCount;
            this.ys = ys;
            this.xs = xs;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(0, maxScale);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                firework.setScaleX(scale);
                firework.setScaleY(scale);
                // Fading starts once scale passes half of maxScale, with alpha set to maxScale -
                // scale: with the default 2.0, scale 1.2 gives alpha 0.8 and scale 2.0 gives 0.
                // Only at maxScale 2 does the fade start from exactly 1.
                if (scale / maxScale > 0.5F) {
                    firework.setAlpha(maxScale - scale);
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A pooled view keeps the scale and alpha of its last run, which always ends at
                // alpha 0, so both are reset here before it grows again.
                firework.setVisibility(View.VISIBLE);
                firework.setScaleX(0);
                firework.setScaleY(0);
                firework.setAlpha(1);
                if(emitParticles) {
                    startParticles(new int[]{x, y}, new int[]{x, y});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both remove the view and pool it, so each firework goes back to
                // recycledViews once.
                removeView(firework);
                recycleImageView(firework);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                removeView(firework);
                recycleImageView(firework);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(600);
        anim.start();
    }


    private ImageView obtainImageView(final int x, final int y, @DrawableRes final int drawableRes) {
        ImageView imageView;
        FrameLayout.LayoutParams layoutParams = null;
        // A reused view keeps its old layout params and only has their margins moved; the bitmap
        // is decoded again on every call.
        if (recycledViews.size() > 0) {
            imageView = recycledViews.removeFirst();
            layoutParams = (LayoutParams) imageView.getLayoutParams();
        } else {
            imageView = new ImageView(getContext());
        }
        Bitmap decodeResource = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), drawableRes);
        imageView.setImageBitmap(decodeResource);
        if(layoutParams == null) {
            layoutParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The margins center the bitmap on (x, y): a 100x60 bitmap at (300, 200) gets leftMargin
        // 250 and topMargin 170, so scaling about the view's default center pivot grows it from
        // that point.
        layoutParams.leftMargin = x - decodeResource.getWidth()/2;
        layoutParams.topMargin = y - decodeResource.getHeight()/2;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void recycleImageView(ImageView imageView) {
        // The pool grows to the largest number of fireworks alive at once and is never trimmed.
        recycledViews.add(imageView);
    }

    public void setEndValue(float endValue) {
        // Read as the end value of each new animation and, on every frame, by the fade formula.
        this.maxScale = endValue;
    }
}
