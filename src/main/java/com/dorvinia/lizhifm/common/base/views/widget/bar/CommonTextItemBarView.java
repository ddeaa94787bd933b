/*
 * Builds, in code, a row of three children in this order: the title, the right slot and the right
 * text. The title takes all leftover width, which pushes the slot and the right text to the right
 * edge, with the slot just left of the text. Subclasses reach the protected views directly; the
 * slot starts empty, and RedBubbleItemBarView places its bubble there.
 */
package com.dorvinia.lizhifm.common.base.views.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An entry bar of the "mine" page: a title (android:text) on the left, an optional text and an
 * extra slot (for a bubble or a tip) on the right.
 */
public class CommonTextItemBarView extends LinearLayout {

    protected final TextView mTitle;
    protected final TextView mRightText;
    protected final FrameLayout mRightSlot;

    public CommonTextItemBarView(Context context) {
        this(context, null);
    }

    public CommonTextItemBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (52 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (attrs != null) {
            // As in SettingBarView: a resource reference is resolved with getString, a literal is
            // used as is, and a missing attribute leaves the title empty.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            mTitle.setText(textRes != 0 ? context.getString(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightSlot = new FrameLayout(context);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightSlot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void showRightText(boolean show) {
        // GONE frees the text's width, so the slot then sits at the right edge.
        mRightText.setVisibility(show ? VISIBLE : GONE);
    }
}
