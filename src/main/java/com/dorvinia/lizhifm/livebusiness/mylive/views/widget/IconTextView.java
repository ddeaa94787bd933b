/*
 * Stacks two centred TextViews, the glyph above the label, in a vertical LinearLayout. setIcon and
 * setText each take a string resource id and set one of the two views.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon-font glyph above a short label, both given as string resources.
 */
public class IconTextView extends LinearLayout {

    private final TextView iconView;
    private final TextView textView;

    /**
     * This is the only constructor, so the view is made from a layout or with an explicit
     * AttributeSet.
     */
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new TextView(context);
        iconView.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int iconRes) {
        iconView.setText(iconRes);
    }

    /**
     * Takes a resource id, not text; an id that does not exist throws Resources.NotFoundException.
     */
    public void setText(int textRes) {
        textView.setText(textRes);
    }
}
