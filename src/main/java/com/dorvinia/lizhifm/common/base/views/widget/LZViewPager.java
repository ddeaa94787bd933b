package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can keep its parents from taking over its swipes (for a pager nested in a
 * scrolling list or in another pager).
 */
public class LZViewPager extends ViewPager {

    private boolean mDisallowParentIntercept;

    public LZViewPager(Context context) {
        super(context);
    }

    public LZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisallowParentInterceptTouchEvent(boolean disallow) {
        mDisallowParentIntercept = disallow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisallowParentIntercept && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
