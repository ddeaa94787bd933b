/*
 * Queues connection tasks by priority and executes them one at a time on this thread. Tasks can
 * also be posted directly to a separate HandlerThread, bypassing the queue. Tasks are tracked in
 * two structures: an id map used for lookup, pause, resume and cancel, and an ordered queue that
 * the run loop drains from the front. Adding or resuming a task calls notifyAll on the shared lock
 * to wake the loop when it is waiting on an empty queue.
 */
package com.dorvinia.audio.player.conn;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 任务调度。
 * 两个功能。一是把任务加入到任务队列里。二是执行任务。
 * 用单例模式。
 * <p/>
 * 执行Task的时候，用synchronized (lock)
 * 添加任务或者恢复任务的时候，通过lock来唤醒执行任务。
 */
public class TaskScheduler extends Thread {
    private static volatile TaskScheduler instance;
    private final static Object lock = new Object();
    /**
     * An entry stays here after its task is dequeued and executed. It leaves only through
     * removeTask, removeTaskById or clearTasks.
     */
    private final Hashtable<Integer, ConnectionTask> tasksById = new Hashtable<Integer, ConnectionTask>();
    private final Vector<ConnectionTask> queue;
    private final HandlerThread handlerThread;
    private final Handler handler;
    private ConnectionTask runningTask;
    private final boolean running;

    private TaskScheduler() {
        this.queue = new Vector<ConnectionTask>();
        this.running = true;
        handlerThread = new HandlerThread("task_tread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        applyKeepAliveWorkaround();
        start();
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 查找到插入队列的索引
     */
    private int findInsertIndex() {
        int count = 0;
        if (queue != null) {
            int queueSize = queue.size();
            for (int i = 0; i < queueSize; i++) {
                // Priority 3 tasks are always inserted at index 0, so they form a prefix of the
                // queue. The first non-3 entry marks where that prefix ends. For example, with
                // priorities [3,3,1] this returns 2. With [3,2,1] it returns 1, which places the
                // new priority 2 task ahead of the older one.
                if (queue.get(i).getPriority() != 3) {
                    return i;
                }
            }
            return queue.size();
        }

        return count;
    }

    private void applyKeepAliveWorkaround() {
        // Sets http.keepAlive to false only on API level 8 and below.
        if (Build.VERSION.SDK_INT <= 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public void removeTaskById(int taskId) {
        ConnectionTask task = tasksById.remove(taskId);
        if (task != null) {
            // Removing callbacks drops a copy of the task that was posted through postTask and has
            // not run yet.
            handler.removeCallbacks(task);
            task.cancel();
        }

    }

    public void resumeTaskById(final int taskId) {
        LogUtils.debug("ConnectionHelpr resumeTask:%d", taskId);
        ConnectionTask connectionTask = null;
        synchronized (lock) {
            if (tasksById != null) {
                Enumeration<ConnectionTask> tasks = tasksById.elements();
                while (tasks.hasMoreElements()) {
                    ConnectionTask task = tasks.nextElement();
                    // This is a linear scan that matches on getId instead of a keyed get. A task
                    // that is found but not paused returns early, without waking the loop.
                    if (task.getId() == taskId) {
                        if (!task.isPaused()) {
                            return;
                        }
                        connectionTask = task;
                        break;
                    }
                }
            }
        }

        if (connectionTask != null) {
            connectionTask.resume();
            synchronized (lock) {
                // Waking the loop lets it continue draining the queue after the resume.
                lock.notifyAll();
            }
        }
    }

    public void addTask(ConnectionTask task) {
        LogUtils.debug("ConnectionHelpr addTask:%d, task.priority:%d", task.getId(), task.getPriority());
        tasksById.put(task.getId(), task);
        synchronized (lock) {
            // priority 3 goes to the front, priority 2 right after the queued priority 3 tasks
            switch (task.getPriority()) {
                case 1:
                    queue.add(task);
                    break;
                case 2:
                    int index = findInsertIndex();
                    queue.add(index, task);
                    break;
                case 3:
                    queue.add(0, task);
                    break;
                default:
                    queue.add(task);
            }
            lock.notifyAll();
        }
    }

    public boolean hasTask(int taskId) {
        return tasksById.containsKey(taskId);
    }

    public void pauseTaskById(int taskId) {
        LogUtils.debug("ConnectionHelpr pauseTask:%d", taskId);
        ConnectionTask needPause = tasksById.get(taskId);
        // This falls back to the task currently executing when its id is no longer in the map, for
        // example after it was removed.
        if (null == needPause && null != runningTask && runningTask.getId() == taskId) {
            needPause = runningTask;
        }
        if (null != needPause && !needPause.isPaused()) {
            needPause.pause();
        }
    }

    public void removeTask(ConnectionTask task) {
        LogUtils.debug("ConnectionHelpr removeTask:%d", task.getId());
        handler.removeCallbacks(task);
        task.cancel();
        tasksById.remove(task.getId());
    }

    public void notifyScheduler() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void clearTasks() {
        synchronized (lock) {
            if (tasksById != null) {
                Enumeration<Integer> taskIds = tasksById.keys();
                while (taskIds.hasMoreElements()) {
                    Integer id = taskIds.nextElement();
                    ConnectionTask task = tasksById.get(id);
                    if (task != null) {
                        task.cancel();
                    }
                    // Each task is cancelled before it is dropped from the map. Queue entries are
                    // not touched here.
                    tasksById.remove(id);
                }
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            synchronized (lock) {
                if (queue.size() > 0) {
                    // The task is taken from the head of the queue, where priority 3 tasks sit. It
                    // is recorded as runningTask so that pauseTaskById can still reach it.
                    ConnectionTask task = queue.elementAt(0);
                    queue.removeElementAt(0);
                    runningTask = task;
                    // execute and the 100 ms sleep both run while the lock is held. Any call that
                    // synchronizes on the lock, such as addTask or notifyScheduler, waits until
                    // both finish.
                    task.execute();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                } else {
                    try {
                        // The loop waits here while the queue is empty. It wakes on addTask,
                        // resumeTaskById or notifyScheduler.
                        lock.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
    }

    /**
     * 执行一个任务，不经过排队
     */
    public void postTask(ConnectionTask task) {
        // This runs the task on the HandlerThread created in the constructor. It skips the queue
        // and the id map.
        handler.post(task);
    }


}
