/*
 * Lazily loads two icon fonts from the app's assets and keeps each Typeface in a static field, so
 * later calls return the same object; the first call needs AppContext to already hold a context.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.Typeface;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class IconFonts {

    private static Typeface primaryIconTypeface;
    private static Typeface secondaryIconTypeface;

    public static Typeface getPrimaryIconTypeface() {
        if (primaryIconTypeface == null) {
            primaryIconTypeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "iconfont/lizhifm.ttf");
        }
        return primaryIconTypeface;
    }

    public static Typeface getSecondaryIconTypeface() {
        if (secondaryIconTypeface == null) {
            secondaryIconTypeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "iconfont/lizhi.ttf");
        }
        return secondaryIconTypeface;
    }
}
