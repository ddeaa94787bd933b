/*
 * Owns one background HandlerThread, started on construction, and posts Runnables to it through a
 * Handler created on the first post. Separately keeps a static initTime that only the first
 * positive timestamp sets.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerThreadHelper {

    public static long initTime = -1;

    /**
     * 启动线程
     */
    private void startThread() {
        LogUtils.debug("LZHandlerThread init");
        handler = null;
        handlerThread = new HandlerThread("LZHandlerThread", 1);
        handlerThread.start();
    }

    /**
     * 只记录第一次传入的正值
     */
    public static void setInitTime(long currentTs) {
        if (initTime < 0 && currentTs > 0) {
            initTime = currentTs;
        }
    }

    public int post(Runnable process) {
        if (process == null) {
            // Returns -1 for a null task and 0 once the task is handed to the handler.
            return -1;
        }
        if (handler == null) {
            // The handler is bound to the worker's looper on first use. HandlerThread.getLooper()
            // waits until the started thread has its looper ready.
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(process);
        return 0;
    }

    /**
     * 构造函数
     */
    public HandlerThreadHelper() {
        startThread();
    }

    /**
     * 获得工作线程的looper
     */
    public Looper getLooper() {
        return handlerThread.getLooper();
    }

    /**
     * 工作线程和对应handler
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
}
