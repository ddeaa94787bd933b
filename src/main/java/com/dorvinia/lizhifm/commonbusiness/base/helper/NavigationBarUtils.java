/*
 * Shows the navigation bar again by clearing all system UI visibility flags on the activity's
 * decor view.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

import android.app.Activity;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * Navigation Bar 工具类
 */
public class NavigationBarUtils {

    public static void showNavigationBar(Activity mActivity) {
        LzLogger.log("showNavigationBar");
        mActivity.getWindow().getDecorView().setSystemUiVisibility(0);
    }
}
