/*
 * Writes formatted debug and warning lines under "ADHOC_SDK" when AdhocLog.DEBUG is set. It also
 * holds a separate runtime debug switch that other code, such as FloatWindowReflector, reads; that
 * switch has no effect on logging here.
 */
package com.fentenor;

import android.util.Log;

public class SdkLogger {
    private static boolean debugEnabled = false;

    public static void debug(String local, String msg) {
        SdkLogger.debug(local, msg, "unknown");
    }

    public static void debug(String local, String msg, String extra) {
        if (AdhocLog.DEBUG) {
            Log.d("ADHOC_SDK", String.format("%s--%s--%s",local, msg, extra));
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void warn(String local, String msg) {
        SdkLogger.warn(local, msg, "");
    }

    public static void warn(String local, String msg, String extra) {
        if (AdhocLog.DEBUG) {
            // local is left-aligned and padded to 11 characters and msg to 12, so short values
            // line up in columns; longer values are not cut.
            Log.w("ADHOC_SDK", String.format("%1$-11s %2$-12s %3$s ", local, msg, extra));
        }
    }
}
