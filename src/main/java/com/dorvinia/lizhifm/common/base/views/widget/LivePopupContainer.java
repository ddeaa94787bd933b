package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the live room's popups; while one is open, a touch outside the popups is taken from the views under it. */
public class LivePopupContainer extends FrameLayout {

    private OnTounchEvent mOnTounchEvent;

    private boolean mIntercepted;

    public LivePopupContainer(Context context) {
        super(context);
    }

    public LivePopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTounchEvent(OnTounchEvent onTounchEvent) {
        mOnTounchEvent = onTounchEvent;
    }

    /** A finger put down outside every popup asks the callback (which closes them); one on a popup reaches its rows. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mIntercepted = mOnTounchEvent != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnPopup(ev)
                && mOnTounchEvent.isInterceptTouchEvent();
        return mIntercepted || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIntercepted || super.onTouchEvent(event);
    }

    private boolean isOnPopup(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
                    && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public interface OnTounchEvent {
        boolean isInterceptTouchEvent();
    }
}
