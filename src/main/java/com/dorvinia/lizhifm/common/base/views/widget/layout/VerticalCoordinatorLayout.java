/*
 * Coordinator layout that decides, during each gesture, whether its parent may take over the touch
 * events. On a down event it forbids its parent from intercepting. On a move event, a downward
 * drag lets the parent intercept only when `shouldInterceptTouchEvent` is true, and any other move
 * keeps the parent out. The same logic runs in the intercept path and the touch path, so the rule
 * holds whether or not a child consumes the events.
 */
package com.dorvinia.lizhifm.common.base.views.widget.layout;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * <p>
 * 垂直滚动协调者布局
 * </p>
 */
public class VerticalCoordinatorLayout extends CoordinatorLayout {
    public VerticalCoordinatorLayout(Context context) {
        super(context);
    }

    public VerticalCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX;
    private float downY;
    /**
     * Defaults to true, which lets the parent intercept downward drags.
     */
    boolean shouldInterceptTouchEvent = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("TAG", "onInterceptTouchEvent: ");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking the parent at the down event stops it from taking the gesture before
                // the drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a down event at y=100 and a move to y=130 give +30, a downward drag, so
                // with the flag true the parent may intercept. A move to y=80 gives -20, so the
                // parent stays blocked.
                if (ev.getY() - downY > 0) {
                    getParent().requestDisallowInterceptTouchEvent(!shouldInterceptTouchEvent? true : false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // The layout's own intercept result is always the one from `super`; this override only
        // changes what the parent is allowed to do.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The new value is first used at the next move event, including one in a gesture already under
     * way.
     */
    public void setShouldInterceptTouchEvent(boolean shouldInterceptTouchEvent) {
        this.shouldInterceptTouchEvent = shouldInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same rule as `onInterceptTouchEvent`, applied to events that reach this layout directly.
        // It also records the down point here, because no interception pass may have seen it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > 0) {
                    getParent().requestDisallowInterceptTouchEvent(!shouldInterceptTouchEvent? true : false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
