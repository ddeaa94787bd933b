/*
 * Reads the Android build's release version string and device model name from android.os.Build.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.utils;

import android.os.Build;

public class DeviceInfo {

    /**
     * 系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
