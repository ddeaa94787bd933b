/*
 * Bottom navigation tab for live content that draws an icon bitmap and, while selected, grows a
 * rounded gradient rectangle from its bottom-right corner behind the selected icon. setSelect
 * starts a 0 to 100 ValueAnimator; each update stores animProgress and invalidates, and onDraw
 * reads animProgress to size the rectangle before drawing the selected bitmap over it. Deselecting
 * cancels the animator and redraws with the unselected bitmap. The paint, selectedColor, selected
 * flag, alphaFactor and the bitmap helpers are inherited from AbsNavTabView.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class NavTabLiveView extends AbsNavTabView {

    /**
     * Percent of the grow animation, nominally 0 to 100; the anticipate-overshoot interpolator
     * pushes it below 0 at the start and above 100 near the end, so the rectangle briefly grows
     * past its final size.
     */
    private int animProgress;
    private ValueAnimator animator;
    private RectF gradientRect;
    private Bitmap unselectedIcon;
    private Bitmap selectedIcon;

    /**
     * 为true时只绘制选中图标，不绘制渐变
     */
    private boolean drawSelectedOnly = false;

    public NavTabLiveView(Context context) {
        super(context);
        initView();
    }

    public NavTabLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        gradientRect = new RectF();
        paint.setColor(selectedColor);
        // Both icons are decoded once per view instance and reused on every draw.
        unselectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_live_un);
        selectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_live);
    }

    @Override
    public void setSelect(boolean select) {

        // Calling with the current state is ignored, so a repeated select does not restart the
        // animation; selected is read only after super.setSelect has run.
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
                drawGradient(canvas);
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

    private void drawGradient(Canvas canvas) {
        if(animProgress > 0) {
            // The rectangle is anchored at the bottom-right corner and grows left to half the
            // width and up to 70% of the height; on a 100x80 view, progress 100 gives x 50..100
            // and y 24..80, and progress 50 gives x 75..100 and y 52..80.
            gradientRect.left = getWidth() - getWidth() / 2.0f * animProgress / 100;
            gradientRect.top = getHeight() - getHeight() * 7 / 10.0f * (animProgress / 100.0f);
            gradientRect.right = getWidth();
            gradientRect.bottom = getHeight();
            int radius = DensityUtils2.dpToPx(getContext(), 2.0f);
            float centerX = (gradientRect.right + gradientRect.left) / 2;
            // Vertical gradient from selectedColor at the bottom edge to a fixed color at the top;
            // a new shader is built each frame because the rectangle's bounds change.
            paint.setShader(new LinearGradient(centerX, gradientRect.bottom, centerX, gradientRect.top,
                    selectedColor, Color.parseColor("#4CFE5353"), Shader.TileMode.CLAMP));
            // SRC_ATOP draws the gradient only where the canvas already holds content, keeping the
            // destination's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRoundRect(gradientRect, radius, radius, paint);
        }
    }

    private void cancelAnimation() {

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void startAnimation() {

        // Zeroed before the new animator starts so the first frame draws no gradient instead of
        // the last size from an earlier run.
        animProgress = 0;
        cancelAnimation();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(300);
        // The anticipate phase yields negative values that drawGradient skips through its progress
        // check, then the overshoot makes the highlight bounce before settling at 100.
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the animator's int value and requests a redraw; onDraw picks it up on the
                // next frame.
                animProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
