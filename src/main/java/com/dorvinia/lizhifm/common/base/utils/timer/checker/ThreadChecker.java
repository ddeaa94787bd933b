/*
 * A Checker backed by one background thread that sleeps for the current interval while running,
 * and indefinitely while stopped. Start, stop and interval changes interrupt that sleep so the new
 * state takes effect at once. Each wake-up, early or on time, posts the callback to the main
 * looper if the checker is running. As a result, onCheckerCallback runs on the main thread, and
 * starting the checker triggers one right away.
 */
package com.dorvinia.lizhifm.common.base.utils.timer.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

public class ThreadChecker extends Checker implements Runnable {

    private static ThreadChecker instance = null;

    private Handler h;

    private Thread thread;

    public static final synchronized ThreadChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ThreadChecker(context);
        }
        return instance;
    }

    private ThreadChecker(Context context) {
        super(context);
        h = new Handler(Looper.getMainLooper());
        // The thread is started in the constructor, and its loop never exits.
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onStart() {
        thread.interrupt();
    }

    @Override
    protected void onStop() {
        thread.interrupt();
    }

    @Override
    public void run() {
        LzLogger.log("CheckerOfThread run this=%s", this);
        // Priority -1 is slightly above the Android default of 0.
        android.os.Process.setThreadPriority(-1);
        while (true) {
            waitForNextCheck();
            dispatchCallback();
        }
    }

    // 未运行时一直休眠，直到被interrupt唤醒
    private void waitForNextCheck() {
        try {
            // An interrupt throws here and is caught, so control falls through to dispatchCallback
            // at once.
            Thread.sleep(isRunning() ? getInterval() : Long.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchCallback() {
        if (isRunning()) {
            h.post(new Runnable() {

                @Override
                public void run() {
                    if (getCallback() != null) {
                        getCallback().onCheckerCallback();
                    }
                }
            });
        }
    }

    @Override
    protected void onIntervalUpdate(long preInterval, long newInterval) {
        super.onIntervalUpdate(preInterval, newInterval);
        thread.interrupt();
    }

}
