// Stand-in for the Tencent QQ open SDK utilities (com.tencent.open), which no registry serves.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemUtils {
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares the installed QQ's version with the given one: negative, zero or positive; -1 when QQ is missing. */
    public static int compareQQVersion(Context context, String version) {
        String installed = getAppVersionName(context, "com.tencent.mobileqq");
        if (installed == null) {
            return -1;
        }
        String[] a = installed.split("\\.");
        String[] b = version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean checkMobileQQ(Context context) {
        return compareQQVersion(context, "4.1") >= 0;
    }
}
