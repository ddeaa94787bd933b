package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Holds the live room's popups; while one is open it takes the touches from the views under it. */
public class LivePopupContainer extends FrameLayout {

    private OnTounchEvent mOnTounchEvent;

    public LivePopupContainer(Context context) {
        super(context);
    }

    public LivePopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTounchEvent(OnTounchEvent onTounchEvent) {
        mOnTounchEvent = onTounchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mOnTounchEvent != null && mOnTounchEvent.isInterceptTouchEvent()) || super.onInterceptTouchEvent(ev);
    }

    public interface OnTounchEvent {
        boolean isInterceptTouchEvent();
    }
}
