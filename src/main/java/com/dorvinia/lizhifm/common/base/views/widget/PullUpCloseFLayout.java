/*
 * Lets the user drag the panel down and snaps it back on release, telling the listener to close
 * when the drag went past a third of the height. Interception takes the gesture from the children
 * once a finger moves down beyond the touch slop. From then on, onTouchEvent moves the view with
 * translationY, measured from mDownY, which both methods set.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A panel that closes (tells its listener) when it is swiped down by more than a third of it. */
public class PullUpCloseFLayout extends FrameLayout {

    private OnCloseListener mOnCloseListener;
    private float mDownY;
    private final int mTouchSlop;

    public PullUpCloseFLayout(Context context) {
        this(context, null);
    }

    public PullUpCloseFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is measured in the already moved view, so adding the current translation
                // gives the total drag: down at 100 and a finger 60 px lower gives 60. Clamped at
                // 0, so the panel cannot rise above its place.
                setTranslationY(Math.max(0, ev.getY() + getTranslationY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // E.g. a panel 600 px high closes on a drag of more than 200 px.
                if (getTranslationY() > getHeight() / 3f && mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
                // Snaps back whether or not the listener was told.
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
