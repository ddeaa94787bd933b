/*
 * Builds a horizontal bar in code from a message text and a button text, and starts it hidden.
 * show and hide wrap the visibility change in listener calls, one "will" call before and one
 * "been" call after, and the button passes its clicks on. Every listener call is skipped while no
 * listener is set. Neither show nor hide checks the current visibility, so calling either one
 * twice fires its callbacks twice.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message bar across the top of the screen with one button, telling its listener before and
 * after it shows or hides, and when its button is pressed.
 */
public class ScreenTopMessageView extends LinearLayout {

    private final TextView mMessage;
    private final TextView mButton;
    private OnScreenTopMessage mListener;

    public ScreenTopMessageView(Context context) {
        this(context, null);
    }

    public ScreenTopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6333333);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mMessage = new TextView(context);
        mMessage.setTextColor(0xFFFFFFFF);
        mButton = new TextView(context);
        mButton.setTextColor(0xFFFE5353);
        mButton.setPadding(padding, 0, 0, 0);
        // Zero width with weight 1 gives the message all the width the button leaves, which keeps
        // the button at the right end.
        addView(mMessage, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mButton);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMessageButtonClick();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnScreenTopMessage(OnScreenTopMessage listener) {
        mListener = listener;
    }

    /**
     * Both arguments are string resource ids, resolved by TextView.setText.
     */
    public void setMessage(int messageRes, int buttonRes) {
        mMessage.setText(messageRes);
        mButton.setText(buttonRes);
    }

    public void show() {
        if (mListener != null) {
            mListener.onMessageWillBeShown();
        }
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onMessageBeenShown();
        }
    }

    public void hide() {
        if (mListener != null) {
            mListener.onMessageWillBeHidden();
        }
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onMessageBeenHidden();
        }
    }

    /**
     * The four show and hide callbacks come in pairs around each visibility change;
     * onMessageButtonClick fires on every tap of the button.
     */
    public interface OnScreenTopMessage {
        void onMessageWillBeShown();

        void onMessageBeenShown();

        void onMessageWillBeHidden();

        void onMessageBeenHidden();

        void onMessageButtonClick();
    }
}
