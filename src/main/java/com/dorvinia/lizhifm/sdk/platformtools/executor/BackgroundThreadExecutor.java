/*
 * Executor that runs all work on one background-priority HandlerThread. The thread's Handler
 * exists only once its looper is prepared, so until then each call records a PendingTask, and
 * drainPending replays the list in insertion order from onLooperPrepared. Plain runnables are
 * posted. Submitted work travels as a Message carrying a FutureTask that handleMessage runs. Timed
 * work goes through the inherited Timer, whose tasks call execute, so the command itself still
 * runs on the worker thread.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class BackgroundThreadExecutor extends TimerScheduler implements android.os.Handler.Callback, IExecutor {

    /**
     * Null until onLooperPrepared runs on the worker thread; volatile so other threads see the
     * assignment and stop queuing.
     */
    private volatile Handler looperHandler;

    private List<PendingTask> pendingTasks = Collections.synchronizedList(new ArrayList<PendingTask>(4));

    BackgroundThreadExecutor() {
        HandlerThread workerThread = new HandlerThread("BackgroundThreadExecutor", Process.THREAD_PRIORITY_BACKGROUND){
            @Override
            protected void onLooperPrepared() {
                looperHandler = new Handler(getLooper(), BackgroundThreadExecutor.this);
                // Draining here, under the same lock that addPending takes, flushes everything
                // queued before the handler existed.
                drainPending();
            }
        };
        workerThread.start();
    }

    private void drainPending() {
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                for (PendingTask task : pendingTasks) {
                    if (task instanceof PendingTask.RunnableTask) {
                        looperHandler.post(((PendingTask.RunnableTask) task).runnable);
                    } else if (task instanceof PendingTask.DelayedTask) {
                        PendingTask.DelayedTask t1 = (PendingTask.DelayedTask) task;
                        // Tasks cancelled while waiting are dropped, and Timer.schedule would also
                        // refuse a cancelled TimerTask. The delay counts from this drain, not from
                        // the original schedule call.
                        if (!t1.task.isCancelled()) {
                            timer.schedule(t1.task, t1.delay);
                        }
                    } else if (task instanceof PendingTask.DatedTask) {
                        PendingTask.DatedTask t1 = (PendingTask.DatedTask) task;
                        if (!t1.task.isCancelled()) {
                            timer.schedule(t1.task, t1.date);
                        }
                    } else if (task instanceof PendingTask.SubmittedTask){
                        PendingTask.SubmittedTask t1 = (PendingTask.SubmittedTask)task;
                        if (!t1.futureTask.isCancelled()) {
                            Message m = Message.obtain();
                            m.obj = t1.futureTask;
                            looperHandler.sendMessage(m);
                        }
                    }
                }
                pendingTasks.clear();
            }
        }
    }

    private void addPending(PendingTask task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
            // Rechecking under the lock covers a caller that saw a null handler just before
            // onLooperPrepared drained; its task would otherwise sit in the list forever.
            if (looperHandler != null) {
                drainPending();
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        if (looperHandler != null) {
            looperHandler.post(command);
        } else {
            addPending(new PendingTask.RunnableTask(command));
        }
    }

    @Override
    public ScheduledTask schedule(Runnable command, long delay) {
        ScheduledTask scheduledTask;
        if (looperHandler != null) {
           // Once the thread is ready, the timer task is scheduled at once. Before that, a task is
           // still created and returned so the caller can cancel it while it waits.
           scheduledTask = scheduleDelayed(command, delay);
        } else {
            // 存放到pending队列中持有
            scheduledTask = createTask(command);
            addPending(new PendingTask.DelayedTask(scheduledTask, delay));
        }
        return scheduledTask;
    }

    @Override
    public ScheduledTask schedule(Runnable command, Date when) {
        ScheduledTask scheduledTask;
        if (looperHandler != null) {
            scheduledTask = scheduleAt(command, when);
        } else {
            // 存放到pending队列中持有
            scheduledTask = createTask(command);
            addPending(new PendingTask.DatedTask(scheduledTask, when));
        }
        return scheduledTask;
    }

    /**
     * The Timer thread only forwards to execute, so the command runs on the worker thread, or is
     * queued if that thread is not ready yet.
     */
    @Override
    ScheduledTask createTask(final Runnable command) {
        return new ScheduledTask() {
            @Override
            public void run() {
                BackgroundThreadExecutor.this.execute(command);
            }
        };
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        // The returned Future can be cancelled before it runs; FutureTask.run then does nothing.
        FutureTask<T> futureTask = new FutureTask<T>(task);
        if (looperHandler != null) {
            Message m = Message.obtain();
            m.obj = futureTask;
            looperHandler.sendMessage(m);
        } else {
            addPending(new PendingTask.SubmittedTask(futureTask));
        }
        return futureTask;
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Wraps the runnable with a null result, so get() returns null once it finishes.
        FutureTask<Void> futureTask = new FutureTask<Void>(task, null);
        if (looperHandler != null) {
            Message m = Message.obtain();
            m.obj = futureTask;
            looperHandler.sendMessage(m);
        } else {
            addPending(new PendingTask.SubmittedTask(futureTask));
        }
        return futureTask;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        FutureTask<T> futureTask = new FutureTask<T>(task, result);
        if (looperHandler != null) {
            Message m = Message.obtain();
            m.obj = futureTask;
            looperHandler.sendMessage(m);
        } else {
            addPending(new PendingTask.SubmittedTask(futureTask));
        }
        return futureTask;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages carrying a FutureTask are handled; returning false lets the Handler treat
        // any other message as usual.
        if (msg.obj instanceof FutureTask) {
            FutureTask t = (FutureTask) msg.obj;
            t.run();
            return true;
        }
        return false;
    }
}
