/*
 * A shared input control that wraps an LZEditText between two text icons inflated from one layout.
 * The constructor reads XML attributes into fields, binds the child views and applies those
 * fields, then installs a watcher that can insert spaces for phone input. It also restores the
 * saved background after each edit. Callers reach the inner field through pass-through setters, or
 * getEditText and getLZEditText. getText returns the value with formatting removed according to
 * editFormat.
 */
package com.dorvinia.lizhifm.login.common.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Field;

/**
 * 公用输入控件
 */
public class LZInputText extends FrameLayout {

    /**
     * Set by initViews from the inflated layout; most public methods use it without a null check,
     * so they need the constructor to have finished.
     */
    private LZEditText editText;
    private TextView leftIcon;
    private TextView rightIcon;

    private String leftIconText;
    private String rightIconText;

    private int leftIconColor;
    private int rightIconColor;
    private String hint;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Normal background from XML; setErrorBackground and the default watcher fall back to it, and
     * it may be null when the attribute is missing.
     */
    private Drawable editBackground;

    /**
     0表示普通输入格式,1表示电话输入格式：xxx xxxx xxxx
     */
    private int editFormat = 0;

    /**
     * Passes null attributes, so icons stay hidden, paddings are 0 and the background is null.
     */
    public LZInputText(Context context) {
        this(context, null);
    }

    /**
     * Inflate must come before initViews because findViewById looks up the inflated children, and
     * readAttributes must come before it because initViews applies the fields it fills.
     */
    public LZInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.login_view_intput_text, this);
        readAttributes(context, attrs);
        initViews();
        setDefaultTextChangedListener();
    }

    /**
     * Public and additive: each call adds another watcher, and the constructor already adds one.
     */
    public void setDefaultTextChangedListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when exactly one character was inserted in phone format. Typing "1381"
                // gives length 4 and becomes "138 1" with the cursor at 5; "138 12345" at length 9
                // becomes "138 1234 5", cursor 10. The setText call re-enters this method with
                // count equal to the new length, not 1, so it does not loop. Pasting several
                // characters or deleting skips this block.
                if (editFormat == 1 && count == 1 && s != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(s.subSequence(0, s.length() - 1))
                            .append(" ")
                            .append(s.subSequence(s.length() - 1, s.length()));
                    if (s.length() == 4) {
                        editText.setText(builder);
                        editText.setSelection(5);
                    }
                    if (s.length() == 9) {
                        editText.setText(builder);
                        editText.setSelection(10);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting the background after every edit clears any error background shown by
                // setErrorBackground(true) as soon as the user types.
                editText.setBackgroundDrawable(editBackground);
            }
        });
    }

    /**
     * 提供一种方法的方式实现edittext的change实现
     */
    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Wraps the callback in a new watcher each time; earlier watchers stay attached, so repeated
     * calls notify every listener given.
     */
    public void setTextChangedListener(final OnTextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setTextChangedListener(TextWatcher listener) {
        editText.addTextChangedListener(listener);
    }

    /**
     * 更改输入光标的样式,使用反射的方式,此方法可能会无效
     */
    public void setTextCursorDrawable(@DrawableRes int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, color);
        } catch (Exception ignored) {
            LogUtils.error(ignored);
        }

    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int selection) {
        editText.setSelection(selection);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Phone format removes every space, so "138 1234 5678" returns "13812345678". Other formats
     * only trim the ends, keeping inner spaces.
     */
    public String getText() {
        if (editFormat == 1) {
            return editText.getText().toString().replaceAll(" ", "");
        } else {
            return editText.getText().toString().trim();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Only the value 1 changes behaviour in the watcher and getText; any other value acts like 0.
     */
    public void setEditTextFormat(int editTextFormat) {
        editFormat = editTextFormat;
    }

    public LZEditText getLZEditText() {
        return editText;
    }

    /**
     * A bad resource id throws inside getColor; it is caught and logged, and the old colour stays.
     */
    public void setLeftIconColor(@ColorRes int colorResId) {
        try {
            leftIcon.setTextColor(getResources().getColor(colorResId));
        } catch (Exception e) {
            LogUtils.error("LZInputText.setLeftIconColor" + e);
        }
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setLeftIcon(String text) {
        leftIcon.setText(text);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // Absent attributes fall back to the given colour defaults, zero padding, and null
            // text, hint and background; recycle returns the shared array once everything is read.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LZInputText);
            leftIconText = arr.getString(R.styleable.LZInputText_left_icon);
            leftIconColor = arr.getColor(R.styleable.LZInputText_left_icon_color,
                    getResources().getColor(R.color.color_000000));
            rightIconText = arr.getString(R.styleable.LZInputText_right_icon);
            rightIconColor = arr.getColor(R.styleable.LZInputText_right_icon_color,
                    getResources().getColor(R.color.color_8066625b));
            paddingLeft = arr.getDimensionPixelSize(R.styleable.LZInputText_padding_left, 0);
            paddingRight = arr.getDimensionPixelSize(R.styleable.LZInputText_padding_right, 0);
            editBackground = arr.getDrawable(R.styleable.LZInputText_edit_background);
            hint = arr.getString(R.styleable.LZInputText_hint);
            arr.recycle();
        }

    }

    private void initViews() {
        leftIcon = findViewById(R.id.left_icon);
        rightIcon = findViewById(R.id.right_icon);
        editText = findViewById(R.id.edit_text);
        updateLeftIcon();
        updateRightIcon();
        // A blank XML hint leaves the layout's own hint in place.
        if (!StringUtils2.isBlankOrNull(hint)) {
            editText.setHint(hint);
        }
        editText.setBackgroundDrawable(editBackground);
        // Top and bottom padding are always forced to 0 here and in setPaddingLeft.
        editText.setPadding(paddingLeft, 0, paddingRight, 0);
        setTextCursorDrawable(R.drawable.edit_cursor_drawable);
    }

    public void setPaddingLeft(int paddingLeft) {
        // Negative values are ignored, leaving the old padding.
        if (paddingLeft >= 0) {
            this.paddingLeft = paddingLeft;
            editText.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * Only hides the icon when its text is blank and never shows it again; setLeftIconVisibility
     * is the way to re-show it.
     */
    private void updateLeftIcon() {
        if (StringUtils2.isBlankOrNull(leftIconText)) {
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setText(leftIconText);
            leftIcon.setTextColor(leftIconColor);
        }
    }

    private void updateRightIcon() {
        if (StringUtils2.isBlankOrNull(rightIconText)) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setText(rightIconText);
            rightIcon.setTextColor(rightIconColor);
        }
    }

    /**
     * The error state uses a fixed underline drawable; clearing it restores the XML background.
     */
    public void setErrorBackground(boolean isError) {
        if (isError) {
            editText.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
        } else {
            editText.setBackgroundDrawable(editBackground);
        }
    }

    public void setEditTextEnable(boolean enable) {
        // Guards against a call before initViews has bound the field.
        if (editText != null) {
            editText.setEnabled(enable);
        }
    }
}
