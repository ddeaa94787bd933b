/*
 * A text field that can show a left-side image named in its XML attributes. Each constructor
 * passes its attributes to parseAttributes, which loads the image and sizes it before attaching
 * it.
 */
package com.dorvinia.lizhifm.login.common.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LZEditText extends AppCompatEditText {

    /**
     * icon的宽度
     */
    private int iconWidth = 32;
    /**
     * icon的高度
     */
    private int iconHeight = 32;
    /**
     * icon padding
     */
    private int iconPadding = 2;
    /**
     * Image shown at the start of the field; it stays null unless the layout gives a drawableLeft
     * resource that loads.
     */
    private Drawable leftDrawable;

    public LZEditText(Context context) {
        super(context);
        parseAttributes(context, null);
    }

    public LZEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public LZEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Attributes are read with a null namespace, so only attributes written without a prefix in
     * the layout are found; the one-argument constructor passes null and nothing is set.
     */
    private void parseAttributes(Context context, @Nullable AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        String drableWidth = attrs.getAttributeValue(null, "drawableWidth");
        String drableHeight = attrs.getAttributeValue(null, "drawableHight");
        String drblePadding = attrs.getAttributeValue(null, "drawablePadding");
        // getAttributeResourceValue returns 0 when the attribute is absent or not a resource, so 0
        // means no left image.
        int leftDrable = attrs.getAttributeResourceValue(null, "drawableLeft", 0);
        LogUtils.error("LZEditText leftDrable=%s,drawbleWidth=%s,drawbleHeight=%s,drawblePadding=%s", leftDrable, drableWidth, drableHeight, drblePadding);
        if (leftDrable > 0) {
            leftDrawable = AppContext.getContext().getResources().getDrawable(leftDrable);
            LogUtils.error("LZEditText leftDrable=%s", leftDrawable);
            if (leftDrawable != null) {
                // setCompoundDrawables draws a drawable with the bounds it already has, so the
                // fixed 32 dp by 32 dp size must be set first or the image would have empty
                // bounds.
                leftDrawable.setBounds(0, 0, ScreenUtils.dpToPx(AppContext.getContext(), 32.0F), ScreenUtils.dpToPx(AppContext.getContext(), 32.0F));
                setCompoundDrawables(leftDrawable, null, null, null);
            }
        }
    }
}
