/*
 * Builds a read-only settings row in code: a title, a right-aligned description filling the middle
 * and a right icon-font glyph in a horizontal row, with a divider under it. The fields are
 * protected so subclasses can reach the child views. The setters only forward text, colours, sizes
 * and visibility to those views.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title on the left, a description beside it, a right icon (an icon-font
 * glyph) and a divider line along the bottom.
 */
public class InterpretLineItem extends LinearLayout {

    protected final TextView mTitle;
    protected final TextView mDescription;
    protected final IconFontTextView mRightIcon;
    protected final View mDivider;

    public InterpretLineItem(Context context) {
        this(context, null);
    }

    public InterpretLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (52 * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mDescription = new TextView(context);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Right gravity inside the weighted description pushes short text against the icon, at the
        // row's right end.
        mDescription.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mDescription.setPadding((int) (12 * density), 0, (int) (8 * density), 0);
        mRightIcon = new IconFontTextView(context);
        mRightIcon.setGravity(Gravity.CENTER);
        row.addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1: the description takes the space between the title and the icon.
        row.addView(mDescription, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(mRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0x1A000000);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setDescription(String text) {
        mDescription.setText(text);
    }

    public void setDescription(int resId) {
        mDescription.setText(resId);
    }

    public void setDescriptionHint(int resId) {
        mDescription.setHint(resId);
    }

    public void setDescriptionColor(int color) {
        mDescription.setTextColor(color);
    }

    public void setDescriptionMaxLines(int maxLines) {
        mDescription.setMaxLines(maxLines);
    }

    public void setRightIconFont(int resId) {
        mRightIcon.setText(resId);
    }

    /**
     * Takes a colour resource id and resolves it here, unlike setTitleColor and
     * setDescriptionColor, which take colour values.
     */
    public void setRightIconFontColor(int colorRes) {
        mRightIcon.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Width and height are in pixels; the cast holds because the icon was added to a LinearLayout
     * row.
     */
    public void setRightIconParams(int width, int height) {
        LayoutParams params = (LayoutParams) mRightIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        mRightIcon.setLayoutParams(params);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setDividerLinerHeight(int height) {
        // The params are changed in place, so requestLayout is needed for the new height to be
        // measured.
        mDivider.getLayoutParams().height = height;
        mDivider.requestLayout();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDividerLinerVisible(int visibility) {
        mDivider.setVisibility(visibility);
    }
}
