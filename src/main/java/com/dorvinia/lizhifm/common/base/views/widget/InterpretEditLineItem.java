/*
 * Builds a form row in code: a horizontal row holding a title, an icon-font glyph, a single-line
 * text box that takes the leftover width and a unit label, stacked above a divider inside this
 * vertical layout. The setters each forward to one of these child views, so callers style and read
 * the row without touching the children. getTxvDesc hands out the text box itself for anything the
 * setters don't cover. The help icon starts hidden and appears once setIconFontText gives it a
 * glyph.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: a title, a text box, a unit after it, a help icon (an icon-font glyph) and a
 * divider line along the bottom.
 */
public class InterpretEditLineItem extends LinearLayout {

    /**
     * Inner horizontal row, kept as a field so setIconToBottom can take the icon back out of it.
     */
    private final LinearLayout mRow;
    private final TextView mTitle;
    private final EditText mEdit;
    private final TextView mUnit;
    private final IconFontTextView mIcon;
    private final View mDivider;

    public InterpretEditLineItem(Context context) {
        this(context, null);
    }

    public InterpretEditLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mRow = new LinearLayout(context);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are dp turned into pixels by the screen density, e.g. 52 dp at density 3 gives a
        // 156 px minimum row height.
        mRow.setMinimumHeight((int) (52 * density));
        mRow.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mIcon = new IconFontTextView(context);
        mIcon.setVisibility(GONE);
        mIcon.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        mEdit = new EditText(context);
        // Dropping the EditText's default background removes its own underline, leaving the
        // divider below as the row's line.
        mEdit.setBackground(null);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEdit.setSingleLine();
        mUnit = new TextView(context);
        mRow.addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRow.addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the text box take whatever the title, icon and unit leave
        // over.
        mRow.addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRow.addView(mUnit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0x1A000000);
        // The divider is 1 px high whatever the density.
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setDescription(String text) {
        mEdit.setText(text);
        // setText(null) leaves an empty box, so the cursor is only moved to the end when real text
        // was given.
        if (text != null) {
            mEdit.setSelection(mEdit.length());
        }
    }

    public void setDescriptionColor(int color) {
        mEdit.setTextColor(color);
    }

    public void setDescriptionHint(int resId) {
        mEdit.setHint(resId);
    }

    public void setDescriptionHint(String hint) {
        mEdit.setHint(hint);
    }

    public void setDescriptionHintColor(int color) {
        mEdit.setHintTextColor(color);
    }

    public String getEditString() {
        return mEdit.getText().toString();
    }

    public EditText getTxvDesc() {
        return mEdit;
    }

    public void setInputType(int inputType) {
        mEdit.setInputType(inputType);
    }

    /**
     * Replaces any filters already on the box with this single length limit.
     */
    public void setMaxLenght(int maxLength) {
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEditable(boolean editable) {
        // Turning focus off as well keeps a disabled box from taking focus and bringing up the
        // keyboard.
        mEdit.setEnabled(editable);
        mEdit.setFocusable(editable);
        mEdit.setFocusableInTouchMode(editable);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }

    /**
     * Adds the watcher just as addTextChangedListener does, so watchers added earlier stay
     * attached.
     */
    public void setTextWatcher(TextWatcher watcher) {
        mEdit.addTextChangedListener(watcher);
    }

    public void clearInputFocus() {
        mEdit.clearFocus();
    }

    public void setUnitText(int resId) {
        mUnit.setText(resId);
    }

    public void setUnitTextColor(int color) {
        mUnit.setTextColor(color);
    }

    public void setIconFontText(int resId) {
        mIcon.setText(resId);
        mIcon.setVisibility(VISIBLE);
    }

    public void setIconFontTextColor(int color) {
        mIcon.setTextColor(color);
    }

    /** Moves the help icon below the text box, at the row's left. */
    public void setIconToBottom() {
        mRow.removeView(mIcon);
        // Index 1 places the icon between the row (index 0) and the divider.
        addView(mIcon, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnIconFontClickListener(final OnClickListener listener) {
        // Adapts this class's own OnClickListener to the View one the icon expects.
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public interface OnClickListener {
        void onClick(View v);
    }
}
