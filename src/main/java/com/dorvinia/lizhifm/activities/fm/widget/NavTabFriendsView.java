/*
 * Tab icon that shows one of two bitmaps depending on selection. It has the same drawing paths as
 * the dynamic tab: ripple plus icon, a scaled overlay, and the plain unselected bitmap. setSelect
 * ignores unchanged values; otherwise it stores the flag and invalidates, and onDraw picks the
 * bitmap from the stored flag.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class NavTabFriendsView extends AbsNavTabView {

    /**
     * Ripple progress out of fullProgress; drawRipple draws only while it is above zero.
     */
    private int progress;

    private float rippleRadius;
    private boolean showSelectedOnly = false;

    private Bitmap unselectedBitmap;
    private Bitmap selectedBitmap;

    public NavTabFriendsView(Context context) {
        super(context);
        initView();
    }

    public NavTabFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the base initView in each constructor, so paint and selectedColor are ready; both
     * bitmaps are decoded once per view.
     */
    private void initView() {
        paint.setColor(selectedColor);
        unselectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_friends_unselect);
        selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_friends_selected);
    }

    @Override
    public void setSelect(boolean selected) {
        // Skipping unchanged values avoids a redraw when selection is set again to the same state.
        if (this.selected == selected) {
            return;
        }
        super.setSelect(selected);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ripple is drawn before the icon so the bitmap ends up on top of it.
        if (selected) {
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
     * The circle is centered on the right edge, 3 dp below the middle, with a radius of half the
     * width scaled by progress; progress 100 on a 48 px wide view gives 24 px. A vertical gradient
     * runs from selectedColor at the bottom to a second color at the top.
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

}
