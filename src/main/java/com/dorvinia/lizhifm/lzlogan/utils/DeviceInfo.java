package com.dorvinia.lizhifm.lzlogan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * What log uploads say of the device and the app.
 */
public class DeviceInfo {

    public static String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getSystemVersion();
    }

    /** The app's version name; empty when it can't be read. */
    public static String getAppVersion() {
        Context context = LzLogger.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
