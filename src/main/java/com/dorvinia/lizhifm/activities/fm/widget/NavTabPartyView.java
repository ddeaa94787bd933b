/*
 * Bottom navigation tab for party content that draws an icon bitmap and, while selected, a
 * gradient circle centred on its right edge behind the selected icon. Unlike the other tabs it has
 * no animator: setSelect jumps animProgress straight to 100 or 0 and invalidates, so the circle
 * appears at full size at once. Paint, selectedColor, selected and alphaFactor are inherited from
 * AbsNavTabView.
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
public class NavTabPartyView extends AbsNavTabView {

    private Bitmap unselectedIcon;
    private Bitmap selectedIcon;
    /**
     * Only ever 0 or 100 here, set by setSelect; it feeds the same radius formula as the animated
     * tabs.
     */
    private int animProgress;
    private float radius;
    /**
     * 为true时只绘制选中图标，不绘制渐变
     */
    private boolean drawSelectedOnly = false;

    public NavTabPartyView(Context context) {
        super(context);
        initView();
    }

    public NavTabPartyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabPartyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint.setColor(selectedColor);
        unselectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_party_unselect);
        selectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_party_selected);
    }

    @Override
    public void setSelect(boolean select) {

        // Same-state calls are ignored; a change sets the progress and redraws.
        if (selected != select) {
            super.setSelect(select);
            // Full size on select, none on deselect, with no transition between them.
            animProgress = select ? 100 : 0;
            invalidate();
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
            // Centred on the right edge and pushed down by 3dp, so only the left half shows; on a
            // 100x80 view at 3x density the centre is (100, 49) and, at progress 100, the radius
            // is 50.
            float cX = getWidth(); // 往右一点
            float cY = getHeight()/2.0f + DensityUtils2.dpToPx(getContext(), 3.0f); // 往下一点
            radius = getWidth()/2.0f * (animProgress/100.0f);
            // Vertical gradient along the right edge from selectedColor at the bottom to a fixed
            // color at the top.
            paint.setShader(new LinearGradient(getWidth(), getHeight(), getWidth(), 0,
                    selectedColor, Color.parseColor("#4CFE5353"), Shader.TileMode.CLAMP));
            // SRC_ATOP draws the circle only over pixels already on the canvas, keeping their
            // alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawCircle(cX, cY, radius, paint);
        }
    }

}
