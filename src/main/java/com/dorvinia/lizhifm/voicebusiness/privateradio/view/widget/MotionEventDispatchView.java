package com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent touch area over the private radio's dial: every touch it gets is handed on to the
 * added views (the scene titles and the scale), in their own coordinates, so one drag moves both.
 */
public class MotionEventDispatchView extends View {
    private final List<View> dispatchViews = new ArrayList<>();

    public MotionEventDispatchView(Context context) {
        super(context);
    }

    public MotionEventDispatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDispatchView(View view) {
        if (view != null && !dispatchViews.contains(view)) {
            dispatchViews.add(view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        boolean handled = false;
        for (View view : dispatchViews) {
            int[] target = new int[2];
            view.getLocationOnScreen(target);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(own[0] - target[0], own[1] - target[1]);
            handled |= view.dispatchTouchEvent(copy);
            copy.recycle();
        }
        return handled || super.onTouchEvent(event);
    }
}
