/*
 * Makes a LinearLayout act as one pressable unit whose state is mirrored onto every TextView
 * nested anywhere inside it. Each drawable-state change of the layout walks its children
 * recursively while the flag is on. The same flag makes the layout intercept every touch, so its
 * children never receive them.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * desc: container view of text
 */
public class PressedInnerLinearLayout extends LinearLayout {

    private boolean drawableStateChangeEnable = true;

    public PressedInnerLinearLayout(Context context) {
        super(context);
        initView();
    }

    public PressedInnerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PressedInnerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Being clickable lets the layout enter the pressed state and consume the touch sequence
        // itself.
        setClickable(true);//解决压走事件透传
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (drawableStateChangeEnable) {
            updatePressedState(this);
        }
    }

    /**
     * 更新内部内容的Pressed状态
     */
    private void updatePressedState(ViewGroup vg) {
        int count = vg.getChildCount();
        if(count == 0) {
            return;
        }

        // Enabled, pressed and selected are always read from this outer layout, not from vg, so
        // nested groups copy the top-level state; selected counts as pressed.
        boolean enabled = isEnabled();
        if (enabled) {
            boolean pressed = isPressed() || isSelected();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setEnabled(enabled);
                    textView.setPressed(pressed);
                } else if (child instanceof ViewGroup) {
                    updatePressedState((ViewGroup) child);
                }
            }
        } else {
            // When the layout is disabled, TextViews are only disabled, and their pressed flag is
            // left as it was.
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setEnabled(false);
                } else if (child instanceof ViewGroup) {
                    updatePressedState((ViewGroup) child);
                }
            }
        }
    }

    public void setDrawableStateChangeEnable(boolean enable){
        drawableStateChangeEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals every touch from the children, so clicks such as item clicks go to
        // this layout. Turning the flag off lets children handle touches and also stops the state
        // mirroring.
        return drawableStateChangeEnable; //可以用ItemClick
    }
}
