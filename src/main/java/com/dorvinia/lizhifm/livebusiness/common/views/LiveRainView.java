/*
 * Draws a rain of falling, rotating bitmaps. On its first pre-draw pass the view creates 60
 * FloatingBitmap drops from eight drawable shapes and hides itself. While the ValueAnimator runs,
 * each frame moves every active drop by elapsed wall-clock time and invalidates. onDraw then
 * paints the drops through one shared Matrix. The drops list, activeCount and the bitmap cache are
 * shared by addDrops, the update listener and onDraw, so addDrops must fill the list before the
 * other two read it.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FloatingBitmap;

import java.util.ArrayList;
import java.util.Random;

@NBSInstrumented
public class LiveRainView extends View {


    private int[] shapeIds;
    /**
     * Decoded bitmaps cached by shape index, parallel to shapeIds; a slot is filled on first use
     * in addDrops and then shared by every drop of that shape.
     */
    private Bitmap[] bitmaps;
    private ArrayList<FloatingBitmap> drops = new ArrayList<FloatingBitmap>();

    /**
     * Total number of drops created; while it is above zero addDrops does nothing, so the list is
     * filled only once.
     */
    private int rainDropCount = 0;
    /**
     * Number of leading drops that the animator and onDraw walk; set equal to rainDropCount after
     * filling.
     */
    private int activeCount = 0;

    private ValueAnimator animator;
    /**
     * Reset with setTranslate for each drop in onDraw, so no transform carries over from one drop
     * to the next.
     */
    private Matrix matrix;
    private Random random;

    public LiveRainView(Context context) {
        this(context, null);
    }

    public LiveRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animator = ValueAnimator.ofFloat(0, 1);
        matrix = new Matrix();
        random = new Random();

        /**
         * 需要增加样式时，需要在这里添加对应的图片资源
         */
        shapeIds = new int[]{
                R.drawable.live_shape_0,
                R.drawable.live_shape_1,
                R.drawable.live_shape_2,
                R.drawable.live_shape_3,
                R.drawable.live_shape_4,
                R.drawable.live_shape_5,
                R.drawable.live_shape_6,
                R.drawable.live_shape_7
        };
        // Same length as shapeIds, so every shape index picked in addDrops (0 to 7) is in range.
        bitmaps = new Bitmap[shapeIds.length];

        initAnimator();
    }

    private void initAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                boolean isAnimatorRunning = false;
                // Movement is timed by the wall clock, not by the animated fraction, so fall speed
                // does not depend on the 3000 ms duration.
                long ms = System.currentTimeMillis();
                int size = activeCount;
                for (int i = 0; i < size; i++) {
                    FloatingBitmap drop = drops.get(i);
                    // A drop below the bottom edge is moved back above the top at a random x in
                    // [0, width - drop.width). Its enabled flag is set, so onDraw stops painting
                    // it. Seed 0 makes the next frame start its timing afresh, with no jump.
                    if (drop.y > getHeight()) {
                        drop.enabled = true;
                        drop.seed = 0;
                        drop.y = 0 - drop.height;
                        drop.x = (float) Math.random() * (LiveRainView.this.getWidth() - drop.width);
                    } else {
                        // seed holds the time of the drop's last step; zero means not yet started,
                        // so the first step has zero elapsed time.
                        if (drop.seed <= 0) {
                            drop.seed = ms;
                        }
                        isAnimatorRunning = true;
                        long interval = (ms - drop.seed);
                        // Elapsed milliseconds are divided by 100. With 16 ms since the last
                        // frame, offset is 0.16, so a drop with speed 10 falls 1.6 px and turns by
                        // 0.16 times its tilt.
                        float offset = interval / (100f);
                        drop.y += drop.speed * offset;
                        drop.rotation += drop.tilt * offset;
                        drop.seed = ms;
                    }
                }
                invalidate();
                // The animator cancels itself only when, in a single frame, every active drop was
                // already past the bottom edge.
                if (!isAnimatorRunning) {
                    animator.cancel();
                }
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed at once, so drops are created only on the first
                // pre-draw, when getWidth() already holds the measured width used by
                // FloatingBitmap.create.
                getViewTreeObserver().removeOnPreDrawListener(this);
                addDrops(60);
                setVisibility(GONE);
                // Returning false cancels this draw pass, and the view stays GONE until it is
                // shown again.
                return false;
            }
        });

    }

    /**
     * @param count 小球数量
     */
    public void addDrops(int count) {
        // With count 60, each of two passes makes 30 drops. The first 18 of each pass (30 percent
        // of 60) take shapes 0 to 4 and the other 12 take shapes 5 to 7, giving 36 and 24 drops in
        // total.
        if (rainDropCount <= 0) {
            for (int i = 0; i < 2; i++) {
                int super_short_none = (int) (count * 3.0f / 10.0f);
                for (int j = 0; j < count / 2; j++) {
                    int shapeType;
                    if (j < super_short_none) {
                        shapeType = random.nextInt(5);
                    } else {
                        shapeType = random.nextInt(3) + 5;
                    }
                    Bitmap bitmap = bitmaps[shapeType];
                    // A shape resource is decoded only while its cache slot is empty.
                    if (bitmap == null) {
                        bitmaps[shapeType] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), shapeIds[shapeType]);
                    }
                    FloatingBitmap floatingBitmap = FloatingBitmap.create(getWidth(), bitmaps[shapeType], shapeType, getContext());
                    drops.add(floatingBitmap);
                }

            }
            rainDropCount = drops.size();
            activeCount = rainDropCount;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = activeCount;
        for (int i = 0; i < size; i++) {
            FloatingBitmap drop = drops.get(i);
            // Only drops whose enabled flag is false are painted; see the reset in the animator.
            if (!drop.enabled) {
                // Moves the bitmap centre to the origin, rotates, then moves it back and out to
                // (x, y). Each drop therefore spins about its own centre, with its top-left corner
                // at x, y.
                matrix.setTranslate(-drop.width / 2, -drop.height / 2);
                matrix.postRotate(drop.rotation);
                matrix.postTranslate(drop.width / 2 + drop.x, drop.height / 2 + drop.y);
                canvas.drawBitmap(drop.bitmap, matrix, null);
            }
        }
    }


}
