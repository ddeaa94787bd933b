/*
 * Singleton wrapper over one Handler bound to the main Looper. Code on any thread can use it to
 * queue Runnables onto the UI thread or cancel them.
 */
package com.fentenor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static class InstanceHolder { // 系统保证延迟加载
        private static final MainThreadHandler instance = new MainThreadHandler();
    }

    public static MainThreadHandler getInstance() {
        return InstanceHolder.instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    /**
     * The results come from Handler, which returns false when the main looper's queue is exiting.
     */
    public Boolean post(Runnable r) {
        return handler.post(r);
    }

    public Boolean postDelayed(Runnable r, long delay) {
        return handler.postDelayed(r, delay);
    }


    public boolean postWithLog(Runnable r) {
        AdhocLog.error("runable", "add runable " + r.hashCode());
        // A delay of 0 queues the task like post, but the runnable's hash is logged first.
        return  handler.postDelayed(r,0);

    }
    public void removeCallback(Runnable r) {
        // Removes pending posts of this exact Runnable instance only.
        handler.removeCallbacks(r);

    }
}
