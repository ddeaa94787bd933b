/*
 * A grid view that lays out every row at full height and reports clicks on the grid body through
 * its own tap test. onMeasure replaces the height spec with a large AT_MOST bound, so the grid
 * measures all its rows. setOnClickListener keeps the listener in a field, and onTouchEvent calls
 * it when the finger lifts within the touch slop of where it went down.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class NoScrollGridView extends GridView {

    /**
     * The mode uses the top two bits of a measure spec, so the size is shifted right by two to fit
     * the remaining bits. AT_MOST with this size lets the grid grow to the height of all its rows.
     */
    private static final int unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    private OnClickListener clickListener;
    /**
     * The slop is scaled for density and read from the application context when the view is
     * created.
     */
    private int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
    private float downX, downY;

    public NoScrollGridView(Context context) {
        super(context);
    }


    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, unspecifiedHeightSpec);
    }

    /**
     * The listener is kept here instead of being passed to View, so the view's own click handling
     * never calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upx = ev.getX();
                float upy = ev.getY();

                // Example: with a slop of 16, a 10px move in x and a 20px move in y is not a
                // click. When the listener runs, true is returned and super never sees this UP.
                if (isClickWithinSlop(downX, upx, downY, upy)) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
    private boolean isClickWithinSlop(float downX, float upX, float downY, float upY) {
        float xDiff = Math.abs(downX - upX);
        float yDiff = Math.abs(downY - upY);
        // Both axis distances must be at most the slop; equal to it still counts as a click.
        return !(xDiff > touchSlop || yDiff > touchSlop);
    }
}
