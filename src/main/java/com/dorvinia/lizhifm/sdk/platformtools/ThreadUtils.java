package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.concurrent.Executor;

/**
 * The main thread and a Handler on it, the shared executor, and the build's debug switches.
 */
public class ThreadUtils {
    public static final Thread MainThread = Looper.getMainLooper().getThread();
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());
    public static final Executor executor = ThreadExecutor.ASYNC;

    /** Set by the application from its debuggable flag. */
    public static boolean isDebug = false;
    /** Debug switch: network configuration defaults to TCP only. */
    public static boolean defaultTcpOnly = false;
    /** Debug switch: file-configured extra routers are ignored. */
    public static boolean extraRouterDisabled = false;
}
