/*
 * Lengthens or shortens the page-change animation of a ViewPager by swapping in a Scroller that
 * scales every duration it is asked for. Both constructors make the swap right after the
 * superclass is built and reuse ViewPager's own interpolator, so only the timing changes.
 * setScrollDurationFactor then sets the scale on that shared scroller.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-change scroll takes setScrollDurationFactor times its usual duration.
 */
public class ViewPagerCustomDuration extends ViewPager {

    /**
     * Stays null when the reflective swap failed, and the pager then keeps its usual timing.
     */
    private DurationScroller scroller;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /** Puts the scaling scroller in place of ViewPager's own (its private mScroller field). */
    private void postInitViewPager() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is a static field, so it is read with a null instance.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // Any failure, such as a missing field, is only logged.
            LogUtils.error(e);
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // Without the swapped-in scroller the factor has nowhere to go and is dropped.
        if (scroller != null) {
            scroller.scrollFactor = scrollFactor;
        }
    }

    private static class DurationScroller extends Scroller {

        private double scrollFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms scroll with factor 2.5 becomes 1500 ms. The product is truncated, so factor
            // 0.333 on 600 ms gives 199.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
