package com.dorvinia.lizhifm.sdk.platformtools.handler;

import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

/**
 * Posts to the main thread; it is ThreadUtils' Handler.
 */
public class MainHandler {

    public static boolean post(Runnable r) {
        return ThreadUtils.MainHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return ThreadUtils.MainHandler.postDelayed(r, delayMillis);
    }
}
