/*
 * While scrolling is off, both touch hooks return false without calling the pager's own handling,
 * so swipes neither move pages nor are taken from children. setCurrentItem still changes pages.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off (it still changes pages by code). */
public class ScrollableViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves normally until setCanScroll(false) is called.
     */
    private boolean mCanScroll = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
