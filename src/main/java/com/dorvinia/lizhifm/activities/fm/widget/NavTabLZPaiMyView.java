/*
 * Simplest tab icon: it decodes a selected and an unselected bitmap once and draws whichever
 * matches the selection flag, centered at its own pixel size. setSelect invalidates only when the
 * flag actually changes, and there is no animation or ripple.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;

@NBSInstrumented
public class NavTabLZPaiMyView extends AbsNavTabView {
    private Bitmap unselectedBitmap;
    private Bitmap selectedBitmap;
    private boolean showSelectedOnly = false;

    public NavTabLZPaiMyView(Context context) {
        super(context);
        initView();
    }

    public NavTabLZPaiMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavTabLZPaiMyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the base initView in each constructor, so paint and selectedColor are already
     * set.
     */
    private void initView() {
        paint.setColor(selectedColor);
        unselectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_my_unselect);
        selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.nav_tab_my_selected);
    }

    @Override
    public void setSelect(boolean selected) {
        // Returning early skips a redraw when the state is unchanged.
        if (this.selected == selected) {
            return;
        }
        super.setSelect(selected);

        this.invalidate();
    }

    /**
     * drawBitmap uses scale 1, so a bitmap larger than the view gets negative offsets, stays
     * centered, and has its edges fall outside the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            drawSelected(canvas);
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
}
