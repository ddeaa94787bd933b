/*
 * Singleton entry point for network tasks. startTask validates each StnTask, then either rejects
 * it through StnCallback.onTaskEnd with error type 9 and a negative code, queues it while the
 * network is disabled, or routes it to the long-link TaskManager. NetTaskScheduler is told about
 * each accepted task and handles retries. As the TaskManager listener, this class also receives
 * failures, connect-status changes and short-link results. init must run before the other methods,
 * because every manager field is null until then.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import android.os.Looper;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StnTaskDispatcher implements TaskManager.TaskListener {
    static final Logger logger = LoggerFactory.getLogger(StnTaskDispatcher.class);

    protected ShortLinkManager shortLinkManager;
    protected TaskManager longLinkManager;
    protected NetTaskScheduler netTaskScheduler;

    /**
     * Holds tasks while networkEnabled is false; they are drained in FIFO order when the network
     * is enabled.
     */
    protected Queue<StnTask> pendingTasks;

    protected boolean networkEnabled;
    protected StnCallback taskCallback;

    public static StnTaskDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StnTaskDispatcher() {
        networkEnabled = false;
        // Holds at most 32 tasks; a task that does not fit ends with (9, -3).
        pendingTasks = new ArrayBlockingQueue<>(32);
    }

    public void init(Looper looper, NetConfigManager netManager, StnCallback callback) {
        taskCallback = callback;
        // The dispatcher passes itself as the TaskManager listener, and the long link's state
        // stream feeds onConnectStatus.
        shortLinkManager = new ShortLinkManager(callback);
        longLinkManager = new TaskManager(looper,
                netManager,
                NetConnectionState.getInstance(),
                shortLinkManager,
                callback,
                this
        );
        netTaskScheduler = new NetTaskScheduler(looper, this);
        longLinkManager.getLongLink().stateObservable().subscribe(DispatcherIntConsumer.create(this));
    }

    public void resetConnection() {
        longLinkManager.getLongLink().initExecutors();
    }

    /**
     * Mutates the task: maxTimeoutMillis is capped at 600000, the bit-1 route is dropped when
     * cgiPath is null or empty, and a negative retryTimes becomes 1. Example: type 3 with no
     * cgiPath becomes 2, while type 1 with no cgiPath becomes 0 and then fails in startTask with
     * -5. Returns false, leaving the task untouched, when extraTimeoutMillis exceeds 120000 or
     * retryTimes exceeds 30.
     */
    static boolean checkTaskValid(StnTask task) {
        boolean ret = true;
        if (120000 < task.extraTimeoutMillis ||
                30 < task.retryTimes) {
            ret = false;
        } else {
            if (600000 < task.maxTimeoutMillis)
                task.maxTimeoutMillis = 600000;
            if ((task.type & 1) != 0 && (task.cgiPath == null || task.cgiPath.isEmpty())) {
                task.type &= ~1;
            }

            if (task.retryTimes < 0)
                task.retryTimes = 1;

        }
        return ret;
    }

    public void setNetworkEnabled(boolean enabled) {
        if (enabled != this.networkEnabled) {
            this.networkEnabled = enabled;
            // Disabling cancels running work but keeps queued tasks. Enabling dispatches every
            // queued task before resuming the managers.
            if (!this.networkEnabled)
                stopAll();
            else {
                StnTask task;
                while ((task = pendingTasks.poll()) != null)
                    dispatchTask(task);
                resumeAll();
            }
        }
    }

    @Override
    public void startTask(StnTask task) {
        // Checks run in this order, so an invalid task reports -12 even if it also lacks a route.
        // -6 needs both net type -1 and a long link not in state 2.
        if (!checkTaskValid(task))
            taskCallback.onTaskEnd(task.taskId, task.userContext, 9, -12);
        else if (task.type == 0)
            taskCallback.onTaskEnd(task.taskId, task.userContext, 9, -5);
        else if (task.requireNetwork && -1 == taskCallback.getNetType() &&
                2 != longLinkManager.getLongLink().getState()) // 网络错误
            taskCallback.onTaskEnd(task.taskId, task.userContext, 9, -6);
        else if (!networkEnabled) { // 启动状态不对，暂不处理
            logger.info("Network not enable yet, cache it!");
            if (!pendingTasks.offer(task))
                taskCallback.onTaskEnd(task.taskId, task.userContext, 9, -3);
        } else
            dispatchTask(task);
    }

    void dispatchTask(StnTask task) {
        // When the long link is not in state 2, the task has bit 2, NetConnectionState reports
        // connected and the last change is at most 15 minutes old, the scheduler may start a
        // connect using the row-0 delay. The switch below still runs without waiting for it.
        if (2 != longLinkManager.getLongLink().getState() &&
                0 != (task.type & 2) && NetConnectionState.getInstance().isConnected() &&
                15 * 60 * 1000 >= NetUtils.getSyncedTimeMillis() - NetConnectionState.getInstance().getLastChangeTime()) //刚断的线，尝试做一次启活
            longLinkManager.getTaskDispatcher().isConnectedAfterReset();//只是重新建立长连接
        boolean ret = false;
        // Only types 2 and 3 can succeed. Types 0 and 1, and any other value, leave ret false and
        // end with (9, -3).
        switch (task.type) {
            case 1:
                break;
            case 2:
                ret = longLinkManager.addTask(task);
                break;
            case 3: {
                boolean established = 2 == longLinkManager.getLongLink().getState();
                if (established) {
                    switch (task.connectMode) {
                        case 1:
                            // connectMode 1 also requires the long-link manager to hold no tasks;
                            // mode 0 and other modes only need state 2.
                            established = longLinkManager.getTaskCount() <= 0 ? established : false;
                            break;
                        case 0:
                            break;
                    }
                }
                if (established)
                    ret = longLinkManager.addTask(task);
                break;
            }
            case 0:
                break;
        }
        // A rejected task is reported once here, and an accepted one notifies netTaskScheduler.
        if (!ret) {
            logger.info("taskId={}, error starttask ({}, {})", task.taskId, 9, -3);
            taskCallback.onTaskEnd(task.taskId, task.userContext, 9, -3);
        } else
            netTaskScheduler.onTaskStarted();
    }

    @Override
    public void onSendError(int idx, int errType, int errCode, int extra) {
        longLinkManager.failTasks(idx, errType, errCode, extra);
    }

    public void cancelTask(int taskId) {
        // Queued tasks are checked first and removed without an onTaskEnd callback. Otherwise the
        // long-link manager and then netTaskScheduler are asked, in that order.
        for (StnTask task : pendingTasks) {
            if (taskId == task.taskId) {
                pendingTasks.remove(task);
                return;
            }
        }
        if (!longLinkManager.cancelTask(taskId) &&
                !netTaskScheduler.cancelTask(taskId))
            logger.info("task no found taskId={}", taskId);
    }

    public boolean hasTask(int taskId) {
        boolean ret = false;
        for (StnTask task : pendingTasks) {
            if (taskId == task.taskId) {
                ret = true;
                break;
            }
        }
        // Uses the same lookup order as cancelTask: queue, long-link manager, then
        // netTaskScheduler.
        return ret ? ret : longLinkManager.hasTask(taskId) ? true : netTaskScheduler.hasTask(taskId);
    }

    public void stopAll() {
        longLinkManager.cancelAll();
        netTaskScheduler.cancelAll();
    }

    public void resumeAll() {
        if (networkEnabled) {
            shortLinkManager.resume();
            // tryReconnectNow disconnects with code 10009 and may connect again; redoTasks runs
            // only when it returns true.
            if (longLinkManager.getTaskDispatcher().tryReconnectNow())
                longLinkManager.redoTasks();
            netTaskScheduler.resume();
        }
    }

    @Override
    public int onTaskFailed(int idx, int errType, int errCode, int stage, StnTask task, long startTime) {
        // errType 0, stage -14 or idx 3 ends the task with its own codes. Otherwise
        // netTaskScheduler may retry it, and an accepted retry returns 0 instead of the callback's
        // value.
        if (0 == errType || -14 == stage) {
            return taskCallback.onTaskEnd(task.taskId, task.userContext, errType, errCode);
        }

        if (3 == idx)
            return taskCallback.onTaskEnd(task.taskId, task.userContext, errType, errCode);
        if (!netTaskScheduler.retryTask(task, startTime))
            return taskCallback.onTaskEnd(task.taskId, task.userContext, errType, errCode);
        return 0;
    }

    @Override
    public void onConnectStatus(int status) {
        // State 2 lets netTaskScheduler resume, and every status is logged.
        if (2 == status)
            netTaskScheduler.resume();
        reportConnectStatus();
    }

    @Override
    public void onShortLinkResult(int errType, int errCode, String cgi, int cmdId) {
        if (0 == errType)
            netTaskScheduler.resume();
    }

    /**
     * Maps the link state to an (all, longlink) status pair: 0 or 1 gives (1, 1), 2 gives (2, 2),
     * 4 gives (0, 2), and other values give (0, state). State 3 logs nothing.
     */
    void reportConnectStatus() {
        int allStatus = 0;
        int longlinkStatus = 0;
        int state = longLinkManager.getLongLink().getState();
        switch (state) {
            case 0:
            case 1:
                allStatus = 1;
                longlinkStatus = 1;
                break;
            case 2:
                allStatus = 2;
                longlinkStatus = 2;
                break;
            case 3:
                return;
            case 4:
                allStatus = 0;
                longlinkStatus = 2;
                break;
            default:
                allStatus = 0;
                longlinkStatus = state;
                break;
        }
        logger.info("reportNetConnectInfo all_connstatus={}, longlink_connstatus={}",
                allStatus, longlinkStatus);
    }

    private static class InstanceHolder {
        static final StnTaskDispatcher INSTANCE = new StnTaskDispatcher();
    }
}
