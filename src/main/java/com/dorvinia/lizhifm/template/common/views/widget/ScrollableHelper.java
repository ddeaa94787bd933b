package com.dorvinia.lizhifm.template.common.views.widget;

import android.view.View;

/**
 * Tells a ScrollableLayout whether the scrolling view inside it (handed in by its container) is at
 * its top, so the layout knows when a downward drag should bring its header back.
 */
public class ScrollableHelper {

    /**
     * The screen that owns the inner scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentScrollableContainer = container;
    }

    /**
     * True when there is no inner view, or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
