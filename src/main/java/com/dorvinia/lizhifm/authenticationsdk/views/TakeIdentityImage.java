/*
 * A vertical, horizontally centred LinearLayout that shows a sample picture above a text caption;
 * setImage sets the picture, and setSelectIcon sets the caption and its colour.
 */
package com.dorvinia.lizhifm.authenticationsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sample identity photo with its label: green for the right way to take it, red for a wrong one. */
public class TakeIdentityImage extends LinearLayout {
    private final ImageView image;
    private final TextView label;

    public TakeIdentityImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        label = new TextView(context);
        // The image is added first, so it sits above the label in the vertical layout.
        addView(image);
        addView(label);
    }

    public void setImage(@DrawableRes int resId) {
        image.setImageResource(resId);
    }

    public void setSelectIcon(String text, boolean correct) {
        label.setText(text);
        // A true flag gives a green label (0x2e, 0x9e, 0x4f) and a false flag a red one (0xe0,
        // 0x40, 0x40); the colour is set again on each call.
        label.setTextColor(correct ? Color.rgb(0x2e, 0x9e, 0x4f) : Color.rgb(0xe0, 0x40, 0x40));
    }
}
