/*
 * Each new text slides up from one view height below into place over 300 ms, but only once the
 * view has a laid-out height.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose new text slides in from below.
 */
public class VerticalAnimTextView extends TextView {

    public VerticalAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Before the first layout the height is 0, so text set then just appears without moving.
        if (getHeight() > 0) {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(300).start();
        }
    }
}
