/*
 * Keeps horizontal drags from a scrolling parent by default, and hands them back when a callback
 * forbids the drag direction. Touch down asks the parent not to intercept. Each move that passes
 * the paging slop in a rejected direction, and every move when no callback is set, lifts that
 * request. Up or cancel always lifts it, and every event still reaches ViewPager's own handling.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that hands horizontal swipes back to its parent when the callback disallows them.
 */
public class SwipeViewPager extends ViewPager {

    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    private SwipeCallback callback;

    private float downX;

    private int touchSlop;

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the down point, not from the last move. Example: slop 16,
                // down at 100 and a move to 120 give dx 20, a rightward drag checked against
                // canLeftSwipe().
                final float dx = x - downX;
                if (callback != null) {
                    if (dx > touchSlop && !callback.canLeftSwipe()) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    } else if (dx < -touchSlop && !callback.canRightSwipe()) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                } else {
                    // Without a callback, every move releases the parent, so the pager never holds
                    // a drag for itself.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
        }
        return super.onTouchEvent(ev);
    }

    public void setSwipeCallback(SwipeCallback callback) {
        this.callback = callback;
    }

    public void removeSwipeCallback() {
        this.callback = null;
    }
}
