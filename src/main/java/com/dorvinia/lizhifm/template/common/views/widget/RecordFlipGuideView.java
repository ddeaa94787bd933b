/*
 * Builds a translucent dark overlay in code with one centered white hint line; dismiss removes it
 * from whatever ViewGroup holds it.
 */
package com.dorvinia.lizhifm.template.common.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.template.R;

/** One-time overlay over the script book telling that pages are turned with a swipe. */
public class RecordFlipGuideView extends FrameLayout {

    public RecordFlipGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour whose top byte is the alpha (0xB3 of 0xFF), so the screen underneath still
        // shows through.
        setBackgroundColor(0xB3000000);
        TextView hint = new TextView(context);
        hint.setText(R.string.template_flip_guide_hint);
        hint.setTextColor(Color.WHITE);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void dismiss() {
        // Has no effect when the view is not attached to a ViewGroup, so a second call changes
        // nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
