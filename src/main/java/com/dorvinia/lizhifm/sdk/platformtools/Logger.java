package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Log calls under the name that some callers use; they are LogUtils'.
 */
public class Logger extends LogUtils {

    public static int log(Object msg, Object... args) {
        return debug(msg, args);
    }

    public static int log(Throwable e) {
        return debug(e);
    }

    public static int logf(String msg, Object... args) {
        return debug(msg, args);
    }
}
