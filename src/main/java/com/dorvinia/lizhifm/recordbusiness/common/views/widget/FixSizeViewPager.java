/*
 * A ViewPager that remembers the last positive height spec and reuses it whenever it is given zero
 * or a negative spec.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FixSizeViewPager extends ViewPager {
    int fixedHeight = 0;

    public FixSizeViewPager(Context context) {
        super(context);
    }

    public FixSizeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST specs have the sign bit set, so they also fall back to the cached spec. Until a
        // positive spec arrives, the cached value stays 0.
        if (heightMeasureSpec > 0) {
            fixedHeight = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, fixedHeight);
    }
}
