package com.dorvinia.lizhi.lzauthorize.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhi.lzauthorize.util.IconTypefaceHolder;

/**
 * A TextView that draws its text with the authorize screens' icon font.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(IconTypefaceHolder.getTypeface());
        }
    }
}
