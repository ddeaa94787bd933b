/*
 * A LinearLayout that scrolls its own content from an internal Scroller, moving one step on each
 * computeScroll pass.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class RecordSongGroup extends LinearLayout
{
    private boolean scrolling = false;

    private Scroller scroller = null;

    public RecordSongGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll()
    {
        // Each frame copies the Scroller's current offset into the view's scroll and asks for
        // another draw, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate(); // Keep on drawing until the animation has
            // finished.
        }
    }
}
