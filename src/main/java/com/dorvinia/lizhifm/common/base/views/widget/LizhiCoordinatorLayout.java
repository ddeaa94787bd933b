/*
 * Holds an expand flag and a content view, set together by setCanExpanded. While the flag is off
 * and a content view is set, it refuses nested scrolls, so scrolling children no longer move the
 * app bar. It also declines to intercept touches that land on the content view, leaving them to
 * that view.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A CoordinatorLayout whose app bar can be kept from expanding again: while expanding is off,
 * touches on the given content view go to that view alone.
 */
public class LizhiCoordinatorLayout extends CoordinatorLayout {

    private boolean mCanExpanded = true;
    private View mContentView;

    public LizhiCoordinatorLayout(Context context) {
        super(context);
    }

    public LizhiCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanExpanded(AppBarLayout appBarLayout, View contentView, boolean canExpanded) {
        mCanExpanded = canExpanded;
        mContentView = contentView;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // With no content view set, the flag has no effect here.
        return (mCanExpanded || mContentView == null) && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without asking super keeps the layout and its behaviors from taking this
        // touch.
        if (!mCanExpanded && mContentView != null && isOver(mContentView, ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static boolean isOver(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Screen coordinates on both sides, with half-open bounds: a view at screen y 300 that is
        // 1500 high covers y from 300 up to but not including 1800.
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }
}
