/*
 * Adds a finger listener to LZViewPager. Before the normal pager handling, ACTION_DOWN reports
 * true and ACTION_UP or ACTION_CANCEL reports false.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A small banner pager that tells its listener when a finger goes down on it and when it lifts. */
public class LZMiniViewPager extends LZViewPager {

    private onFingerChangedListner mListener;

    public LZMiniViewPager(Context context) {
        super(context);
    }

    public LZMiniViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFingerChangedListener(onFingerChangedListner listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            int action = ev.getActionMasked();
            // Reported before super runs, so the listener hears the touch even when a child page
            // consumes it; extra fingers are not reported.
            if (action == MotionEvent.ACTION_DOWN) {
                mListener.onFingerChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mListener.onFingerChanged(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface onFingerChangedListner {
        void onFingerChanged(boolean isDown);
    }
}
