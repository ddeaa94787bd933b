/*
 * Detects lazily whether the v4 support SwipeRefreshLayout class can be loaded, and caches the
 * answer in a volatile flag. getOtherChild uses that answer to look past the layout's
 * CircleImageView child to one of its siblings. Concurrent first calls may each run the lookup,
 * and both write the same value.
 */
package com.fentenor;

import android.view.View;
import android.view.ViewGroup;

/**
 * Encapsulation class for SwipeRefreshLayout
 *
 */
public class SwipeRefreshChecker {

    private static final int SUPPORT_WITH_SWIPE_REFRESH = 1;
    private static final int NOT_SUPPORT = 2;
    /**
     * 0 means not yet checked; after the first call it holds 1 or 2 and isSwipeRefreshAvailable
     * answers from it without loading anything.
     */
    private static volatile int cachedState = 0;

    private static void initState() {
        cachedState = hasSwipeRefreshLayout() ? SUPPORT_WITH_SWIPE_REFRESH
                : NOT_SUPPORT;
    }

    public static boolean isSwipeRefreshAvailable() {
        switch (cachedState) {

            case SUPPORT_WITH_SWIPE_REFRESH:
                return true;

            case NOT_SUPPORT:
                return false;

            default:
                initState();
                return isSwipeRefreshAvailable();
        }
    }

    /**
     * When child is the CircleImageView inside a ViewGroup, this returns the first sibling in
     * child order that is not that view. For example, a parent holding [CircleImageView, ListView]
     * gives the ListView. In every other case, including a parent with no other child, child
     * itself is returned.
     */
    public static View getOtherChild(View parent, View child) {
        if (SwipeRefreshChecker.isSwipeRefreshAvailable()
                && SwipeRefreshChecker.isCircleImageView(child)
                && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            int length = parentView.getChildCount();
            for (int index = 0; index < length; index++) {
                View aim = parentView.getChildAt(index);
                if (aim != child) {
                    return aim;
                }
            }
        }
        return child;
    }

    private static boolean isCircleImageView(View view) {
        return (view != null && view.getClass().getName()
                .equals("android.support.v4.widget.CircleImageView"));
    }

    private static boolean hasSwipeRefreshLayout() {
        try {
            Class.forName("android.support.v4.widget.SwipeRefreshLayout");
            return true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
            return false;
        }
    }
}
