/*
 * Bottom navigation tab for the user's own page that draws an icon bitmap and, while selected,
 * grows a gradient circle centred on its right edge behind the selected icon. setSelect starts a 0
 * to 100 ValueAnimator whose updates store animProgress and invalidate, and onDraw turns that
 * progress into the circle's radius before drawing the selected bitmap on top. Deselecting cancels
 * the animator and redraws with the unselected bitmap. Paint, selectedColor, selected and
 * alphaFactor are inherited from AbsNavTabView.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class NavTabMineView extends AbsNavTabView {

    private ValueAnimator animator;
    /**
     * Animation percent, nominally 0 to 100; the anticipate-overshoot interpolator sends it below
     * 0 first, where no circle is drawn, and past 100 near the end, where the circle is briefly
     * larger than its final size.
     */
    private int animProgress;
    private Bitmap unselectedIcon;
    private Bitmap selectedIcon;
    /**
     * Kept as a field but recomputed on every gradient draw from the current width and progress.
     */
    private float radius;
    /**
     * 为true时只绘制选中图标，不绘制渐变
     */
    private boolean drawSelectedOnly = false;

    public NavTabMineView(Context context) {
        super(context);
        initView();
    }

    public NavTabMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabMineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint.setColor(selectedColor);
        unselectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_mine_un);
        selectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_mine);
    }

    @Override
    public void setSelect(boolean select) {

        // Same-state calls are ignored so the animation is not restarted by a repeated select.
        if (selected != select) {
            super.setSelect(select);
            if (selected) {
                startAnimation();
            } else {
                cancelAnimation();
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            if (drawSelectedOnly) {
                drawSelectedWithPaint(canvas);
            } else {
                drawGradientCircle(canvas);
                drawSelected(canvas);
            }
        } else {
            drawUnselected(canvas);
        }
    }

    private void drawUnselected(Canvas canvas) {
        drawBitmap(canvas, unselectedIcon);
    }

    private void drawSelected(Canvas canvas) {
        drawBitmap(canvas, selectedIcon);
    }

    private void drawSelectedWithPaint(Canvas canvas) {
        drawBitmapScaled(canvas, selectedIcon, alphaFactor);
    }

    private void drawGradientCircle(Canvas canvas) {
        if(animProgress > 0) {
            // The centre sits on the right edge, so only the left half of the circle falls inside
            // the view; on a 100x80 view at 3x density, progress 100 gives centre (100, 34) and
            // radius 50, and progress 50 gives radius 25.
            float cX = getWidth(); // 往右一点
            float cY = getHeight()/2.0f - DensityUtils2.dpToPx(getContext(), 2.0f); // 往上一点
            radius = getWidth()/2.0f * (animProgress/100.0f);
            // Vertical gradient along the right edge, selectedColor at the bottom fading to a
            // fixed color at the top; the circle samples it at its own height.
            paint.setShader(new LinearGradient(getWidth(), getHeight(), getWidth(), 0,
                    selectedColor, Color.parseColor("#4CFE5353"), Shader.TileMode.CLAMP));
            // SRC_ATOP limits the circle to pixels the canvas already holds, keeping their alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawCircle(cX, cY, radius, paint);
        }
    }

    private void cancelAnimation() {

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void startAnimation() {

        // Reset first so a reselect starts from no circle rather than the radius left from an
        // earlier run.
        animProgress = 0;
        cancelAnimation();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(300);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animator tick stores the value and invalidates; drawing happens in onDraw.
                animProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
