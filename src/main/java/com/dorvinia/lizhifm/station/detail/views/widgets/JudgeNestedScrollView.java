/*
 * A NestedScrollView whose claim on move gestures is switched by a flag. While needScroll is true
 * every ACTION_MOVE is intercepted from the children, and while it is false none is; all other
 * actions get the default handling.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JudgeNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The flag is returned without consulting super, so the parent class's own move
                // checks do not apply here.
                return needScroll;

        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
