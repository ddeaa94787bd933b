package com.fentenor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Fetches the flags again every interval the SDK config gives; a new schedule replaces the old. */
public class FlagScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    public static synchronized void schedule(Context context, final long intervalMillis) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
        task = new Runnable() {
            @Override
            public void run() {
                ExperimentFlagManager.fetchFlags();
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(task, intervalMillis);
    }
}
