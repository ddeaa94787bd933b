/*
 * Returns the versionName that the package manager reports for the context's own package. If the
 * lookup throws NameNotFoundException, it logs the error and returns an empty string.
 */
package com.dorvinia.lizhifm.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PackageVersion {
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        return "";
    }
}
