/*
 * Gates logging behind the static enabled flag, which starts false. Messages go through LogUtils
 * with a fixed prefix, except Throwables, which are passed through unprefixed.
 */
package com.dorvinia.lizhifm.library;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ImageLog {
    public static boolean enabled = false;
    public static void d(String msg) {
        if(enabled) {
            LogUtils.debug("LizhiImage:" + msg);
        }
    }

    public static void e(Throwable error) {
        if(enabled) {
            LogUtils.error(error);
        }
    }

    public static void eWithArgs(Object msg, Object... args) {
        if(enabled) {
            LogUtils.error("LizhiImage:" + msg, args);
        }
    }

    public static void dWithArgs(Object msg, Object... args) {
        if(enabled) {
            LogUtils.debug("LizhiImage:" + msg, args);
        }
    }

}
