package com.dorvinia.lizhifm.werewolf.media;

import android.graphics.Typeface;

import com.dorvinia.lizhifm.sdk.platformtools.ApplicationContext;

/**
 * All four fonts load once, on first use of this class, so ApplicationContext must be available by
 * then.
 */
public class WereWolfTypefaces {
    public static Typeface iconFont = Typeface.createFromAsset(
            ApplicationContext.getContext().getAssets(), "iconfont/lizhifm.ttf");
    public static Typeface digitFont = Typeface.createFromAsset(
            ApplicationContext.getContext().getAssets(), "iconfont/DS-DIGIB.TTF");
    public static Typeface numFont = Typeface.createFromAsset(
            ApplicationContext.getContext().getAssets(), "iconfont/FjallaOne-Num.ttf");
    public static Typeface socialityFont = Typeface.createFromAsset(
            ApplicationContext.getContext().getAssets(), "iconfont/lizhifmsociality.ttf");
}
