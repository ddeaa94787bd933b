// Stand-in for the Tencent QQ open SDK utilities (com.tencent.open), which no registry serves.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
    private static final ExecutorService SUB_THREAD = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void executeOnSubThread(Runnable runnable) {
        SUB_THREAD.execute(runnable);
    }
}
