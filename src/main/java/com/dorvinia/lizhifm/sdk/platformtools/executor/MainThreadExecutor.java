/*
 * Executor that runs work on the Android main looper. Runnables are posted, submitted work is sent
 * as a Message carrying a FutureTask that handleMessage runs, and delayed or dated work waits on
 * the inherited Timer before being posted here.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class MainThreadExecutor extends TimerScheduler implements android.os.Handler.Callback, IExecutor {

    /**
     * Built on the main looper, so it works from any thread without waiting for a looper to be
     * prepared.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }

    @Override
    public ScheduledTask schedule(Runnable command, long delay) {
        return scheduleDelayed(command, delay);
    }

    @Override
    public ScheduledTask schedule(Runnable command, Date when) {
        return scheduleAt(command, when);
    }

    /**
     * The Timer thread only forwards to execute, keeping the command itself on the main thread.
     */
    @Override
    ScheduledTask createTask(final Runnable command) {
        return new ScheduledTask() {
            @Override
            public void run() {
                MainThreadExecutor.this.execute(command);
            }
        };
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        Message m = Message.obtain();
        FutureTask<T> t = new FutureTask<T>(task);
        m.obj = t;
        mainHandler.sendMessage(m);
        return t;
    }

    @Override
    public Future<?> submit(Runnable task) {
        Message m = Message.obtain();
        FutureTask<?> t = new FutureTask<Void>(task, null);
        m.obj = t;
        mainHandler.sendMessage(m);
        return t;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        Message m = Message.obtain();
        FutureTask<T> t = new FutureTask<T>(task, result);
        m.obj = t;
        mainHandler.sendMessage(m);
        return t;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for messages without a FutureTask lets the Handler fall back to its
        // normal handling.
        if (msg.obj instanceof FutureTask) {
            FutureTask t = (FutureTask) msg.obj;
            t.run();
            return true;
        }
        return false;
    }


}
