/*
 * Lays out, in code, a title taken from android:text and a single-line value text that fills the
 * rest of the row, right-aligned. The value is changed only through setRightText and
 * setRightTextColor, which subclasses use.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings bar: a title on the left (android:text) and a value on the right. */
public class SettingBarView extends LinearLayout {

    private final TextView mRightText;

    public SettingBarView(Context context) {
        this(context, null);
    }

    public SettingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (52 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (attrs != null) {
            // A resource reference gives its id. A literal text gives 0, so the raw attribute
            // string is used instead. With no android:text at all that string is null and the
            // title stays empty.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            title.setText(textRes != 0 ? context.getString(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightText.setSingleLine();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the value all the width the title leaves.
        addView(mRightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }
}
