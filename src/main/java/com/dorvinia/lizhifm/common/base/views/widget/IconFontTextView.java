package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.IconFonts;

/**
 * A TextView that draws its text (icon glyphs) with the app's icon font; version 1 uses the
 * secondary font.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTtfVersion(0);
        }
    }

    public void setTtfVersion(int version) {
        setTypeface(version == 1 ? IconFonts.getSecondaryIconTypeface() : IconFonts.getPrimaryIconTypeface());
    }
}
