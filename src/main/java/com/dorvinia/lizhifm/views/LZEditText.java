/*
 * EditText that reads a resource id from an un-namespaced drawableLeft attribute and shows that
 * drawable as a 32dp square on the left. It also reads and logs the drawableWidth, drawableHight
 * and drawablePadding attribute strings.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LZEditText extends AppCompatEditText {

    private Drawable leftDrawable;
    private int     drawableWidth = 32;
    private int     drawableHeight = 32;
    private int     drawablePadding = 2;

    public LZEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LZEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // A null namespace matches only attributes written without a namespace prefix in the
            // layout.
            String drawbleWidth = attrs.getAttributeValue(null, "drawableWidth");
            String drawbleHeight = attrs.getAttributeValue(null, "drawableHight");
            String drawblePadding = attrs.getAttributeValue(null, "drawablePadding");
            // Returns 0 when the attribute is absent or is not a resource, and the check below
            // skips that case.
            int leftDrable = attrs.getAttributeResourceValue(null, "drawableLeft", 0);

            LogUtils.error("LZEditText leftDrable=%s,drawbleWidth=%s,drawbleHeight=%s,drawblePadding=%s", leftDrable, drawbleWidth, drawbleHeight,
                    drawblePadding);
            if (leftDrable > 0){
                // Loads through the application context's resources, not this view's context.
                leftDrawable = AppContext.getContext().getResources().getDrawable(leftDrable);
                LogUtils.error("LZEditText leftDrable=%s", leftDrawable);
                if(leftDrawable != null){
                    // setCompoundDrawables uses the bounds set here rather than the drawable's
                    // intrinsic size, so the bounds must be set first; 32dp is fixed.
                    leftDrawable.setBounds(0,0,ScreenUtils.dpToPx(AppContext.getContext(),32),ScreenUtils.dpToPx(AppContext.getContext(),32));
                    this.setCompoundDrawables(leftDrawable,null,null,null);
                }
            }
        }

    }
}
