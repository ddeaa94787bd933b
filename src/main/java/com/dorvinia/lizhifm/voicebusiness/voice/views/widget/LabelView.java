/*
 * Styles itself in the constructor with a red background with 8 dp rounded corners and white text.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small rounded label beside a programme's rank, e.g. its lizhi count note.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FE5353"));
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        int padding = (int) (4 * density);
        // Padding is 4 dp, doubled at the sides and halved vertically; at density 3 that is 24 px
        // and 6 px.
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
    }
}
