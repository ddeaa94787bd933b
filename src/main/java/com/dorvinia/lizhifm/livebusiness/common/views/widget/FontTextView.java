/*
 * A TextView whose typeface FontUtils applies from the XML attributes it is inflated with; a view
 * built in code without attributes keeps the default font.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.common.utils.FontUtils;

/**
 * A TextView drawn in the icon font its st_font attribute names (assets/iconfont/&lt;name&gt;.ttf).
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        // Passing defStyleAttr 0 to the three-argument constructor lets inflation from XML reach
        // the font setup.
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            FontUtils.applyFontFromAttributes(context, this, attrs);
        }
    }
}
