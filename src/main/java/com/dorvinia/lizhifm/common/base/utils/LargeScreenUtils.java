/*
 * Reports true only when the manufacturer string contains the uppercase text HUAWEI and the screen
 * size class is large or bigger.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 大屏适配类：判断是否为华为大屏设备
 */
public class LargeScreenUtils {
    private static boolean isLargeScreen(Context context) {
        // Masking out the size bits and comparing with >= counts both large and xlarge layouts.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isHuaweiDevice() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean isHuaweiLargeScreen(Context context) {
        return isHuaweiDevice() && isLargeScreen(context);
    }
}
