package com.dorvinia.lizhifm.share.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.IconFonts;

/**
 * A TextView that draws the share options' icon glyphs with the app's icon font.
 */
public class ShareIconFontTextView extends TextView {

    public ShareIconFontTextView(Context context) {
        this(context, null);
    }

    public ShareIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(IconFonts.getPrimaryIconTypeface());
        }
    }
}
