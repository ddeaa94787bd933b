/*
 * Ticks a Checker by posting a Runnable to the main looper. Each tick runs the callback on the
 * main thread and, while the checker runs, posts itself again after the interval. One instance per
 * process comes from getInstance.
 */
package com.dorvinia.lizhifm.common.base.utils.timer.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A Checker that ticks on the main thread's handler. */
public class HandlerChecker extends Checker {

    private static HandlerChecker instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The isRunning check makes a tick that has already started after stop do nothing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isRunning()) {
                if (getCallback() != null) {
                    getCallback().onCheckerCallback();
                }
                schedule();
            }
        }
    };

    public static synchronized HandlerChecker getInstance(Context context) {
        if (instance == null) {
            instance = new HandlerChecker(context);
        }
        return instance;
    }

    private HandlerChecker(Context context) {
        super(context);
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, even when start is called twice or the
        // interval changes.
        handler.removeCallbacks(tick);
        if (isRunning()) {
            handler.postDelayed(tick, getInterval());
        }
    }

    @Override
    protected void onStart() {
        schedule();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onIntervalUpdate(long preInterval, long newInterval) {
        // The pending tick is dropped and the new interval counts from now. Changing from 5000 to
        // 2000 ms fires 2000 ms after the change.
        schedule();
    }
}
