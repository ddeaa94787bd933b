/*
 * Shrinks ViewPager pages toward a minimum scale as they move away from the center, pivoting at
 * the bottom edge so that a fully shrunk neighbour keeps its inner edge an offset inside its old
 * bounds.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class CenterScalePageTransformer implements ViewPager.PageTransformer {

    private float scale = 0.64f;
    private float scaleStart = 1;
    private float offsetDp = 16;
    private float scaleRange = scale - 1.0f;
    private float pivotX = -1;

    public void setScale(float scale){
        this.scale = scale;
        resetScale();
    }

    public void updatePivotX(float pageWidth){
        // Solves p(1 - s) + sW = W - offset, so the right edge lands the offset inside the page;
        // e.g. W 1000, s 0.64 and an offset of 32px give p ≈ 911.
        pivotX = (pageWidth - DensityUtils2.dpToPx(offsetDp) - scale * pageWidth) / (1.0f - scale);
    }

    public void resetScale(){
        scaleRange = scale - 1.0f;
        scaleStart = 1;
        pivotX = -1;
    }

    public void setOffsetDp(float dp){
        offsetDp = dp;
    }

    @Override
    public void transformPage(View page, float position) {
        // Computed lazily on the first call, and again after resetScale; while the width is still
        // 0 the result stays negative, so it is retried on the next call.
        if (pivotX < 0) {
            updatePivotX(page.getWidth());
        }

        if (position < 0) {
            if (page.getPivotX() !=  pivotX) {
                page.setPivotX(pivotX);
                page.setPivotY(page.getHeight());
            }
        } else {
            if (page.getPivotX() !=  page.getWidth() - pivotX) {
                page.setPivotX(page.getWidth() - pivotX);
                page.setPivotY(page.getHeight());
            }
        }

        position = Math.abs(position);

        if (position >= 1.0f) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // Linear from 1 at the center to scale at distance 1, e.g. 0.5 with scale 0.64 gives
            // 0.82.
            float tempScale = position * scaleRange + scaleStart;
            page.setScaleX(tempScale);
            page.setScaleY(tempScale);
        }
    }
}
