package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;

/**
 * The main thread's Handler under the name that some callers use; it is ThreadUtils'.
 */
public class MainThread {
    public static final Handler handler = ThreadUtils.MainHandler;
}
