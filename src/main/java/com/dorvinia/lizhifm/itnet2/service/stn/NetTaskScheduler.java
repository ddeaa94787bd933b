package com.dorvinia.lizhifm.itnet2.service.stn;

import android.os.Looper;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds tasks that failed and may be sent again, until the long link is back (resume). A task is
 * held while it has retries left and its time budget is not spent.
 */
public class NetTaskScheduler {
    protected final Looper looper;
    protected final StnTaskDispatcher dispatcher;
    protected final List<StnTask> retryTasks = new ArrayList<>();

    public NetTaskScheduler(Looper looper, StnTaskDispatcher dispatcher) {
        this.looper = looper;
        this.dispatcher = dispatcher;
    }

    /**
     * A dispatched task needs nothing from the retry queue.
     */
    public void onTaskStarted() {
    }

    /**
     * elapsedMillis is how long the task has run so far.
     */
    public synchronized boolean retryTask(StnTask task, long elapsedMillis) {
        if (task.retryTimes <= 0 || elapsedMillis >= task.maxTimeoutMillis) {
            return false;
        }
        task.retryTimes--;
        task.maxTimeoutMillis -= (int) elapsedMillis;
        retryTasks.add(task);
        return true;
    }

    public void resume() {
        final List<StnTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(retryTasks);
            retryTasks.clear();
        }
        if (!tasks.isEmpty()) {
            NetUtils.scheduleOnLooper(looper, () -> {
                for (StnTask task : tasks) {
                    dispatcher.dispatchTask(task);
                }
            });
        }
    }

    public synchronized boolean cancelTask(int taskId) {
        Iterator<StnTask> iterator = retryTasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().taskId == taskId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasTask(int taskId) {
        for (StnTask task : retryTasks) {
            if (task.taskId == taskId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Held tasks are dropped without an end report, as TaskManager.cancelAll does.
     */
    public synchronized void cancelAll() {
        retryTasks.clear();
    }
}
