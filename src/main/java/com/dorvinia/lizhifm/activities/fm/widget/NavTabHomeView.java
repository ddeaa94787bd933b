/*
 * Draws the home tab icon in its selected or unselected form. Both bitmaps are decoded once in the
 * constructor through the instrumentation wrapper of BitmapFactory. onDraw picks one by the
 * inherited selected flag and hands it to AbsNavTabView's drawBitmap.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.R;

/**
 * The home tab icon (tab type 0 of NavBottomBarView): the selected or the unselected icon.
 */
public class NavTabHomeView extends AbsNavTabView {

    private Bitmap unselectedIcon;
    private Bitmap selectedIcon;

    public NavTabHomeView(Context context) {
        super(context);
        unselectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_home_un);
        selectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lz_main_nav_tab_home);
    }

    @Override
    public void setSelect(boolean select) {
        // Redraws only when the state actually changes, so repeated calls with the same value cost
        // nothing.
        if (selected != select) {
            super.setSelect(select);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas, selected ? selectedIcon : unselectedIcon);
    }
}
