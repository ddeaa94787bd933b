/*
 * Animates short-lived flare images that grow and fade inside this frame layout, and can hand the
 * last flare's position to a particle emitter. startFireWork fires three flares 100 ms apart
 * through animateFlare. Each flare takes an ImageView from obtainImageView, scales it from 0 to
 * endValue over 600 ms, and returns it to the recycledViews pool when its animation ends or is
 * cancelled. Only a flare started with repeat set stores maxParticles and the position arrays in
 * fields, and when its animation starts it calls startEmitter, which reads those fields.
 * stopEmitter stops whatever emitter the last startEmitter call built.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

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
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;

@NBSInstrumented
public class FireWorkView extends FrameLayout {

    /**
     * Null until startEmitter first runs, so stopEmitter does nothing when called before any
     * emitter exists.
     */
    private d emitter;
    boolean running = true;
    /**
     * Holds flare views whose animation finished or was cancelled. obtainImageView takes from the
     * front and recycleImageView adds to the back, and a view is removed from the layout before it
     * enters the pool.
     */
    private LinkedList<ImageView> recycledViews = new LinkedList<ImageView>();
    /**
     * Final scale of each flare, 2 by default. It also sets the fade, so a change through
     * setEndValue moves both the size and the point where fading starts.
     */
    private float endValue = 2f;
    private int maxParticles;
    private int[] xPositions;
    private int[] yPositions;

    public FireWorkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        long timeStart = System.currentTimeMillis();
        init(context);
        // Increments the shared LiveStudioActivity.mTaskId counter and logs how many milliseconds
        // construction took.
        LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView FireWorkView 耗时：%s", ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - timeStart);
    }

    public FireWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireWorkView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
    }

    public void startEmitter(int[] xPositions, int[] yPositions) {
        // Builds one particle source per index of the xPositions and yPositions fields, not the
        // parameters. animateFlare sets these fields before this runs, and yPositions needs at
        // least as many entries as xPositions or the indexing below throws.
        c[] particlesSources = new c[this.xPositions.length];
        for (int i = 0; i < this.xPositions.length; i++) {
            c particle = new c(this.yPositions[i], this.xPositions[i]);
            particlesSources[i] = particle;
        }
        emitter = new d(this, maxParticles, particlesSources, 2000);
        emitter.b(0.5f, 1f);
        emitter.a(0.1f, 0.5f);
        emitter.c(90, 180);
        emitter.a(200, new AccelerateInterpolator());
        emitter.a(xPositions, yPositions, maxParticles);
    }

    public void stopEmitter() {
        if (emitter != null) {
            // running is cleared only when an emitter existed.
            emitter.a();
            running = false;
        }
    }

    /**
     * @param posX           x position (relative to parent)
     * @param posY           y position (relative to parent)
     * @param drawableId     flare drawable
     * @param repeat         start the emitter with the last flare
     */
    public void startFireWork(final int posX, final int posY, final @DrawableRes int drawableId, final boolean repeat, final int maxParticles, final int[] xPositions, final int[] yPositions) {
        // The first two flares always pass false for repeat, so only the third, about 200 ms
        // later, can store the emitter state and start the emitter.
        animateFlare(posX, posY, drawableId, false, maxParticles, xPositions, yPositions);

        // 每隔 100ms 再发射一个烟花
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateFlare(posX, posY, drawableId, false, maxParticles, xPositions, yPositions);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateFlare(posX, posY, drawableId, repeat, maxParticles, xPositions, yPositions);
                    }
                }, 100);
            }
        }, 100);
    }

    private void animateFlare(final int posX, final int posY, final @DrawableRes int drawableId, final boolean repeat, final int maxParticles, final int[] xPositions, final int[] yPositions) {
        final ImageView view = obtainImageView(posX, posY, drawableId);
        view.setVisibility(View.VISIBLE);
        addView(view);
        // The fields are stored before the animator starts, so they are in place when
        // onAnimationStart calls startEmitter.
        if (repeat) {
            this.maxParticles = maxParticles;
            this.yPositions = yPositions;
            this.xPositions = xPositions;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                // 大于 0.5f 缩小透明度
                if (value / endValue > 0.5f) {
                    // Example with endValue 2: the value passes 1 halfway through and alpha
                    // becomes 2 - value, so 1.5 gives 0.5 and 2 gives 0. Below 1, the alpha of 1
                    // set in onAnimationStart stays.
                    view.setAlpha(endValue - value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The view is removed before it is recycled, so a pooled view has no parent when
                // animateFlare adds it again.
                removeView(view);
                recycleImageView(view);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                removeView(view);
                recycleImageView(view);
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                // Scale and alpha are reset here because a recycled view keeps its last values,
                // which end at scale endValue and alpha 0.
                view.setVisibility(View.VISIBLE);
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.setAlpha(1f);
                if (repeat) {
                    startEmitter(new int[] {posX, posY}, new int[] {posX, posY});
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.start();
    }

    private ImageView obtainImageView(int posX, int posY, int drawableId) {
        ImageView view = null;
        FrameLayout.LayoutParams params = null;
        // A recycled view keeps its FrameLayout params and only its margins are rewritten below. A
        // new view gets fresh wrap_content params.
        if (recycledViews.size() > 0) {
            view = recycledViews.removeFirst();
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
        } else {
            view = new ImageView(getContext());
        }

        // The bitmap is decoded again on every call, even when the view is reused.
        Bitmap image = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), drawableId);
        view.setImageBitmap(image);

        if (params == null) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The margins center the image on the given point: a 100x60 image at (300, 200) gets
        // leftMargin 250 and topMargin 170.
        params.leftMargin = posX - (image.getWidth() / 2);
        params.topMargin = posY - (image.getHeight() / 2);
        view.setLayoutParams(params);
        return view;
    }

    private void recycleImageView(ImageView view) {
        recycledViews.add(view);
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;

    }
}
