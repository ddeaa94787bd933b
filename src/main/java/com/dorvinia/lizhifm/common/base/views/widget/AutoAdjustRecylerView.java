package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/** A horizontal list that scrolls an item to its middle at a set speed (pixels per millisecond). */
public class AutoAdjustRecylerView extends RecyclerView {

    private float mPxPerMillsec = 1f;

    public AutoAdjustRecylerView(Context context) {
        super(context);
    }

    public AutoAdjustRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPxPerMillsec(float pxPerMillsec) {
        mPxPerMillsec = pxPerMillsec;
    }

    /** Scrolls the item at position to the middle of the list. */
    public void adjustToPosition(int position) {
        if (position < 0 || getLayoutManager() == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 1f / mPxPerMillsec;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }
}
