/*
 * Holds the running flag, interval and callback that subclasses share. Subclasses do the ticking
 * in onStart and onStop and check isRunning before each tick. start and stop set the flag before
 * calling the hook, so a hook that schedules already sees the new state.
 */
package com.dorvinia.lizhifm.common.base.utils.timer.checker;

import android.content.Context;

/**
 * A clock that, while running, calls its callback every interval milliseconds. Subclasses tick
 * by different means (a thread, a handler, the alarm service).
 */
public abstract class Checker {

    protected final Context context;
    private CheckerCallback callback;
    private volatile boolean running;
    /**
     * In milliseconds, and 5000 until setInterval changes it.
     */
    private volatile long interval = 5000L;

    protected Checker(Context context) {
        this.context = context;
    }

    public Checker setCallback(CheckerCallback callback) {
        this.callback = callback;
        return this;
    }

    public CheckerCallback getCallback() {
        return callback;
    }

    public boolean isRunning() {
        return running;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long newInterval) {
        long pre = interval;
        interval = newInterval;
        // Setting the same value skips the hook, so a running subclass is not rescheduled.
        if (pre != newInterval) {
            onIntervalUpdate(pre, newInterval);
        }
    }

    public void start() {
        running = true;
        onStart();
    }

    public void stop() {
        // The flag is cleared before onStop, so a tick already under way sees it and does not
        // reschedule.
        running = false;
        onStop();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected void onIntervalUpdate(long preInterval, long newInterval) {
    }

    public interface CheckerCallback {
        void onCheckerCallback();
    }
}
