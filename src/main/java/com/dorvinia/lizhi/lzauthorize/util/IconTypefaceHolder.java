/*
 * Loads the icon font from the app assets on the first getTypeface call, then returns the same
 * cached Typeface on every later call.
 */
package com.dorvinia.lizhi.lzauthorize.util;

import android.graphics.Typeface;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class IconTypefaceHolder {

    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (null == typeface) {
            // createFromAsset throws if the asset is missing; the field then stays null, and the
            // next call tries again.
            typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "iconfont/LKitPassport.ttf");
        }
        return typeface;
    }
}
