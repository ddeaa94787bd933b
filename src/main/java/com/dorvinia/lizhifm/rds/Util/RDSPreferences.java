package com.dorvinia.lizhifm.rds.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Report settings: the host posts go to, the user's identifier, the cache size limit, and whether the
 * device data was sent, in this process and ever.
 */
public class RDSPreferences {
    private static final String NAME = "rds_preferences";
    private static volatile String host = "";

    public static long maxCacheFileSize = 1024 * 1024;
    public static boolean hasPostClientDataInProcess = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setHost(String value) {
        host = value == null ? "" : value;
    }

    public static String getHost() {
        return host;
    }

    public static void setIdentifier(Context context, String identifier) {
        prefs(context).edit().putString("identifier", identifier).apply();
    }

    public static boolean getHasPostClientDataInApp(Context context) {
        return prefs(context).getBoolean("has_post_client_data", false);
    }

    public static void setHasPostClientDataInApp(Context context, boolean posted) {
        prefs(context).edit().putBoolean("has_post_client_data", posted).apply();
    }
}
