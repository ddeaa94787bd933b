package com.dorvinia.lizhifm.common.base.models;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;

/**
 * 页面状态栏设置，落到 StatusBarUtils
 */
public class WereWolfManager extends StatusBarUtils {

    public static void init(Activity activity) {
        initStatusBar(activity);
    }
}
