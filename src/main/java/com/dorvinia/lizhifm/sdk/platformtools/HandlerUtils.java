package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;

/**
 * The main thread's Handler under the name that some callers use; it is ThreadUtils'.
 */
public class HandlerUtils {
    public static final Handler mainHandler = ThreadUtils.MainHandler;
}
