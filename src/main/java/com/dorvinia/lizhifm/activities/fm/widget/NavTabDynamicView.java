/*
 * Tab icon that swaps between two bitmaps by selection and, when selected, animates a gradient
 * circle behind the selected bitmap. setSelect ignores repeated values. Otherwise it starts a 300
 * ms animator that takes progress from 0 to 100 on an anticipate-overshoot curve, and each frame
 * invalidates so onDraw draws the ripple and then the icon. Deselecting cancels the animator and
 * redraws the unselected bitmap.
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
public class NavTabDynamicView extends AbsNavTabView {

    /**
     * Animation progress out of fullProgress; because of the overshoot curve the int value can
     * briefly fall below 0 or rise above 100.
     */
    private int progress;
    private ValueAnimator animator;

    private float rippleRadius;
    private boolean showSelectedOnly = false;

    private Bitmap unselectedBitmap;
    private Bitmap selectedBitmap;

    public NavTabDynamicView(Context context) {
        super(context);
        initView();
    }

    public NavTabDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the base initView, so paint and selectedColor already exist; both bitmaps are
     * decoded once per view.
     */
    private void initView() {
        paint.setColor(selectedColor);
        unselectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_dynamic_un);
        selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_dynamic);
    }


    @Override
    public void setSelect(boolean selected) {
        // The early return keeps repeated selection from restarting the animation.
        if (this.selected == selected) {
            return;
        }
        super.setSelect(selected);
        if (this.selected) {
            startAnimator();
        } else {
            cancelAnimator();
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            // When showSelectedOnly is set, the selected bitmap is drawn scaled by alphaFactor
            // (0.6) and the ripple is not drawn.
            if (showSelectedOnly) {
                drawSelectedOverlay(canvas);
            } else {
                drawRipple(canvas);
                drawSelected(canvas);
            }
        } else {
            drawUnselected(canvas);
        }
    }

    private void drawUnselected(Canvas canvas) {
        drawBitmap(canvas, unselectedBitmap);
    }

    private void drawSelected(Canvas canvas) {
        drawBitmap(canvas, selectedBitmap);
    }

    private void drawSelectedOverlay(Canvas canvas) {
        drawBitmapScaled(canvas, selectedBitmap, alphaFactor);
    }

    /**
     * The circle is centered on the right edge, 3 dp below the vertical middle, and its radius
     * grows to half the width at progress 100; a 48 px wide view at progress 50 gives 12 px. The
     * shader and xfermode stay on the shared paint, so the bitmap drawn right after also uses
     * SRC_ATOP.
     */
    private void drawRipple(Canvas canvas) {
        if (progress > 0) {
            float cx = getWidth();
            float cy = getHeight() / 2f + DensityUtils2.dpToPx(getContext(), 3f);
            rippleRadius = getWidth() / 2f * (progress / (float) fullProgress);

            LinearGradient shader = new LinearGradient(getWidth(), getHeight(), getWidth(), 0,
                    selectedColor, Color.parseColor("#4CFE5353"), Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawCircle(cx, cy, rippleRadius, paint);
        }
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * progress is reset and any running animator is cancelled first, so each selection animates
     * from the beginning.
     */
    private void startAnimator() {
        progress = 0;
        cancelAnimator();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


}
