/*
 * Gives out one shared ConnectionTaskManager that turns connection requests into numbered
 * HttpConnectionTask objects and passes them to the TaskScheduler singleton. Every other operation
 * on the manager forwards a task id or a wake-up call to that scheduler. The ids come from a
 * counter in this singleton. Each id is set on both the request and the task, so callers can later
 * pause, resume, remove or query the task by that id.
 */
package com.dorvinia.audio.player.conn;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ConnectionManager {

    private static ConnectionManager instance;
    private int taskIndex = 0;

    private final ConnectionTaskManager taskManager = new ConnectionTaskManager() {

        @Override
        public int addCommnTask(ConnectionRequest connectionRequest, int priority, long timeMillis, String cdnUrl, SplitCallbackListener splitCallbackListener, SplitTask.NeedCheckNetworkInterface needCheckNetworkInterface) {
            // The id is taken before the task is built, so the request and the task carry the same
            // value. The caller also gets this value back.
            int taskId = nextTaskIndex();
            connectionRequest.setTaskIndex(taskId);
            HttpConnectionTask httpConnectionTask = new HttpConnectionTask(AppContext.getContext(), connectionRequest, timeMillis, cdnUrl, splitCallbackListener, needCheckNetworkInterface);
            httpConnectionTask.setPriority(priority);
            httpConnectionTask.setTaskId(taskId);
            LogUtils.error("ConnectionService index%d=, url = %s", taskId, connectionRequest.getUrl());
            // This call only queues the task. The scheduler's own thread executes it later, in the
            // order set by priority.
            TaskScheduler.getInstance().addTask(httpConnectionTask);
            return taskId;
        }

        @Override
        public void clear() {
            TaskScheduler.getInstance().clearTasks();
        }

        @Override
        public void removeTask(int taskId) {
            TaskScheduler.getInstance().removeTaskById(taskId);
        }

        @Override
        public boolean isRunningTask(int taskId) {
            // This is true for queued tasks as well as the one executing, because the scheduler
            // keeps an id in its map until the task is removed or cleared.
            return TaskScheduler.getInstance().hasTask(taskId);
        }

        @Override
        public void resume() {
            // This only wakes the scheduler loop. It does not resume any particular paused task.
            TaskScheduler.getInstance().notifyScheduler();
        }

        @Override
        public void pauseTask(int taskId) {
            TaskScheduler.getInstance().pauseTaskById(taskId);
        }

        @Override
        public void resumeTask(int taskId) {
            TaskScheduler.getInstance().resumeTaskById(taskId);
        }
    };


    public static synchronized ConnectionManager getInstance() {
        if (null == instance) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Ids run from 1 to Integer.MAX_VALUE and then wrap. At MAX_VALUE the counter is reset to 0
     * and the pre-increment returns 1, so 0 is never handed out. The lock keeps concurrent callers
     * from getting the same id.
     */
    private int nextTaskIndex() {
        int taskIndex;
        synchronized (this) {
            if (this.taskIndex >= Integer.MAX_VALUE) {
                this.taskIndex = 0;
            }
            taskIndex = ++this.taskIndex;
        }
        return taskIndex;
    }

    private ConnectionManager() {
        LogUtils.debug("HttpEngine", "new HttpEngine");
        // This creates the scheduler early, which starts its worker thread before any task is
        // added.
        TaskScheduler.getInstance();
        this.taskIndex = 0;
    }

    public ConnectionTaskManager getTaskManager(){
        return taskManager;
    }
}
