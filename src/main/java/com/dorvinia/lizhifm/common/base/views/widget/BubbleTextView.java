/*
 * Shows and hides a text bubble by changing its visibility, with at most one delayed hide pending
 * at a time. show() and hideDelayed() both drop any earlier pending hide before they act. hide()
 * calls the listener every time, even when the bubble is already hidden.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A tip bubble: shown on demand, hidden by hide() or after a delay, and telling its listener
 * when it hides.
 */
public class BubbleTextView extends AppCompatTextView {

    private OnHideListener mOnHideListener;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    public void show() {
        // Without this, a hide scheduled earlier would close the bubble that was just shown.
        cancelHide();
        setVisibility(VISIBLE);
    }

    public void showBubble() {
        show();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hideDelayed(long delayMillis) {
        cancelHide();
        // Replaces any earlier delay, so the last call decides when the bubble hides.
        postDelayed(mHideRunnable, delayMillis);
    }

    public void cancelHide() {
        removeCallbacks(mHideRunnable);
    }

    public void hide() {
        cancelHide();
        setVisibility(GONE);
        if (mOnHideListener != null) {
            mOnHideListener.onHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run after the view has left the window.
        cancelHide();
        super.onDetachedFromWindow();
    }

    public interface OnHideListener {
        void onHide();
    }
}
