/*
 * Loads a typeface from the app assets at "iconfont/<name>.ttf" and applies it to a TextView,
 * taking the name either from the font styleable attribute or from a direct argument.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public final class FontUtils {

    public static void applyFontFromAttributes(Context context, TextView target, AttributeSet attrs) {
        // Reads the font_st_font value from the view's XML attributes; a null or empty value
        // leaves the typeface unchanged.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.font);
        String iconFont = typedArray.getString(R.styleable.font_st_font);
        setIconFont(context, target, iconFont);
        // The string has already been copied out, so the TypedArray can be recycled here, as
        // Android requires after use.
        typedArray.recycle();
    }

    /**
     * Returns true only when the name is non-empty and the asset loads. For example, "play" loads
     * "iconfont/play.ttf". If the name is empty or the load throws, it returns false and the view
     * keeps its current typeface.
     */
    public static boolean setIconFont(Context context, TextView target, String iconFont) {
        boolean result = false;
        if(!TextUtils.isEmpty(iconFont)){
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/" + iconFont + ".ttf");
                target.setTypeface(typeface);
                result = true;
            } catch (Exception e) {
                LogUtils.warn(e);
            }
        }
        return result;
    }
}
