/*
 * Turns horizontal flings across this layout into next and previous requests sent to a listener.
 * Touch events go to the children first, and only those no child handles reach the gesture
 * detector. A fling counts only when its horizontal travel exceeds 60dp, and a leftward fling is
 * reported as forward.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

public class PlayControllerLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;

    public PlayControllerLinearLayout (Context context) {
        this(context, null);
    }

    public PlayControllerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, this);
    }

    public interface OnPlayControllerListener {
        boolean onPlayback();
        /**
         * Returns whether the request was handled, and that result becomes `onFling`'s return
         * value.
         */
        boolean onPlayNext(boolean isForward);
    }

    private OnPlayControllerListener playControllerListener;

    public void setOnPlayControllerListener(OnPlayControllerListener playControllerListener) {
        this.playControllerListener = playControllerListener;
    }

    private boolean playNext(boolean isForWard) {
        // With no listener, a fling is reported as unhandled.
        return playControllerListener != null ? playControllerListener.onPlayNext(isForWard) : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = super.dispatchTouchEvent(ev);
        // Flings that start on a child which consumes the touch are never seen by the detector.
        return !handle ? gestureDetector.onTouchEvent(ev) : handle;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true means an unhandled `ACTION_DOWN` makes this view claim the rest of the
        // gesture, so the detector receives the moves and the fling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        boolean isForWard = false;
        // Only horizontal distance is used; velocity is ignored. A down at x=400 and an up at
        // x=250 give -150px, which exceeds 60dp (120px at 2x density), so the fling is forward.
        float flingX = motionEvent1.getX() - motionEvent.getX();
        boolean handFling = false;
        if (Math.abs(flingX) > ScreenUtils.dpToPx(getContext(), 60)) {
            if (flingX < 0) {
                isForWard = true;
            }
            handFling = playNext(isForWard);
        }
        return handFling;
    }
}
