/*
 * Logs warnings under the tag "RDS" and reads system properties without letting a
 * SecurityException escape.
 */
package com.dorvinia.lizhifm.rds.helper;

import android.util.Log;

/**
 * Reports of the agent binding itself, and system properties read safely.
 */
public final class Util {
    private static final String TAG = "RDS";

    private Util() {
    }

    public static String safeGetSystemProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            // The caller gets null both when the property is unset and when reading it is denied.
            return null;
        }
    }

    public static void report(String msg) {
        Log.w(TAG, msg);
    }

    public static void report(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
