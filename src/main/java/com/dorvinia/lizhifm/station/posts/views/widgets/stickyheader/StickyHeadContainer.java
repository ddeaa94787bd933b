package com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a list's header row above the list. StickyItemDecoration shows it once
 * the header row has scrolled past the top, and moves it up while the next header row pushes it out.
 */
public class StickyHeadContainer extends FrameLayout {

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the pinned header by offset pixels (0 or negative: pushed up). */
    public void scrollChild(int offset) {
        setTranslationY(offset);
    }

    /** Back to the unpushed position. */
    public void reset() {
        scrollChild(0);
    }
}
