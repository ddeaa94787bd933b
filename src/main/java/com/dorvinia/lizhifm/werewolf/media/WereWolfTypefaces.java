package com.dorvinia.lizhifm.werewolf.media;

import android.graphics.Typeface;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * All four fonts load once, on first use of this class, so AppContext must be available by
 * then.
 */
public class WereWolfTypefaces {
    public static Typeface iconFont = Typeface.createFromAsset(
            AppContext.getContext().getAssets(), "iconfont/lizhifm.ttf");
    public static Typeface digitFont = Typeface.createFromAsset(
            AppContext.getContext().getAssets(), "iconfont/DS-DIGIB.TTF");
    public static Typeface numFont = Typeface.createFromAsset(
            AppContext.getContext().getAssets(), "iconfont/FjallaOne-Num.ttf");
    public static Typeface socialityFont = Typeface.createFromAsset(
            AppContext.getContext().getAssets(), "iconfont/lizhifmsociality.ttf");
}
