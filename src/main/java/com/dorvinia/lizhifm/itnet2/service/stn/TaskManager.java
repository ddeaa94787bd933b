/*
 * Holds a queue of task states and drives them over one long-link connection. addTask queues a
 * task and restarts a one-second scan on the given looper. Each scan expires tasks past their
 * read-write or total deadline, then encodes unsent tasks through the callback and hands the bytes
 * to the connection. Responses return through onTaskResult, which lets the callback decode them.
 * finishTask alone decides whether a failed task stays queued for another try or leaves and is
 * reported to the listener. A send back-off interval and per-command failure records feed flow
 * control, which may drop the connection.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import android.os.Looper;

import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * task manager which schedules task and task link connection
 */
public class TaskManager implements LongLinkConnection.FlowListener {
    public static final Logger LOG = LoggerFactory.getLogger(TaskManager.class);

    final Looper looper;                                          // schedule thread looper
    NetReporter reporter;
    final NetStateScheduler taskDispatcher;

    final StnCallback outBuffer;                              // request and response packet buffer callback
    final ByteArrayOutputStream outStream;                        // for request packet encode
    final LongLinkConnection longLink;
    long lastSendTime;
    long waitInterval;                // wait interval before next send request if exception occurred
    long sendCounter;                 // count of task finishes with error since the last success

    /**
     * Starts disposed so the first scheduleScan(false) creates a timer.
     */
    Disposable scanTimer = DisposableHelper.DISPOSED;                // timer disposable for task scan
    long nextScanTime;                // next time to check timeouts

    TrafficStats stat;            // statistics of task cost
    final TaskListener listener;
    /**
     * connectStartTime of the connection used by the latest send; a change sets needFlush.
     */
    long lastSeq;
    /**
     * When set, the next decoded response posts one first-response event and clears it.
     */
    boolean needFlush;
    /**
     * Final failures recorded since the last reset; 8 or more means flow limited.
     */
    int pendingCount = 0;
    /**
     * Command ids of tasks that failed for good; cleared on any successful response and on session
     * state 2.
     */
    final Set<Integer> blockedCmdIds = new ConcurrentSkipListSet<>();
    /**
     * Five-minute timer started on session state 2 and disposed on every state change.
     */
    Disposable timeoutTimer = DisposableHelper.DISPOSED;

    final Queue<TaskState> taskQueue = new TaskPriorityQueue<>(64, TaskOrderComparator.getInstance());


    /**
     * The connection is built before the scheduler because the scheduler is given it, and the
     * stream subscriptions come last, after every field is set.
     */
    public TaskManager(Looper looper, NetConfigManager manager, NetConnectionState state, NetReporter reporter, StnCallback outBuffer, TaskListener listener) {
        this.stat = new TrafficStats();
        this.reporter = reporter;
        this.outBuffer = outBuffer;
        this.listener = listener;
        this.looper = looper;
        // Reused for every encoded request and reset before each encode in sendPending.
        this.outStream = new ByteArrayOutputStream(4 * 1024 * 1024);
        this.longLink = new LongLinkConnection(this.looper, manager, this.outBuffer, this);
        this.taskDispatcher = new NetStateScheduler(this.longLink, state, this.outBuffer);

        longLink.responseObservable().subscribe(TaskEndConsumer.create(this));
        longLink.stateObservable().subscribe(TaskCountConsumer.create(this));
    }

    // orders tasks by priority, then by sequence
    static int compareTasks(TaskState left, TaskState right) {
        // A smaller maxAttempts sorts first; equal values fall back to sequenceId ascending, e.g.
        // sequence 5 before 9.
        int diff = left.task.maxAttempts - right.task.maxAttempts;
        return diff == 0 ? (int) (left.sequenceId - right.sequenceId) : diff;
    }

    /**
     * Always returns true; passing true replaces any running scan timer, so the new task is tried
     * on a fresh schedule.
     */
    public boolean addTask(StnTask task) {
        taskQueue.add(new TaskState(task));
        stat.taskStarted();
        scheduleScan(true);
        return true;
    }

    /**
     * Removes only the first state with this id and drops the connection's pending send for it;
     * returns false when nothing matches.
     */
    public boolean cancelTask(long taskid) {
        boolean ret = false;
        stat.taskFinished();

        Iterator<TaskState> iterator = taskQueue.iterator();
        while (iterator.hasNext()) {
            TaskState taskState = iterator.next();
            if (taskid == taskState.task.taskId) {
                // remove pending link task
                longLink.cancelPending(taskid);
                iterator.remove();
                ret = true;
                break;
            }
        }
        return ret;
    }

    public boolean hasTask(long taskId) {
        boolean ret = false;
        for (TaskState taskState : taskQueue) {
            if (taskId == taskState.task.taskId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Each started task is failed with type 9, code -7 and sub-code -1, which finishTask treats as
     * retryable, so a task with retryLimit left stays queued with its limit reduced by one and
     * only exhausted ones are removed.
     */
    public void redoTasks() {
        List<TaskState> finishedList = new ArrayList<>();
        for (TaskState taskState : taskQueue) {
            taskState.retryCount = 0;
            if (taskState.isStarted) {
                LOG.info("task redo, taskId={}", taskState.task.taskId);
                finishTask(finishedList, taskState, 9, -7, -1, longLink.getTaskInfo());
            }
        }
        taskQueue.removeAll(finishedList);
        // Clearing the back-off lets the next pass send at once; scheduleScan(false) starts a
        // timer only if none is running.
        waitInterval = 0;
        scheduleScan(false);
    }

    /**
     * Disconnects with reason 10000, stops the scan and drops every task without calling
     * finishTask or the listener.
     */
    public void cancelAll() {
        longLink.disconnect(10000);
        scanTimer.dispose();
        taskQueue.clear();
    }

    /**
     * isTimeoutOnly is true, so only a started task with this id is affected, and it may stay
     * queued if retries remain.
     */
    public void failTasks(int type, int errCode, int subType, int taskId) {
        finishTasks(taskQueue, type, errCode, subType, true, taskId);
        scheduleScan(false);
    }

    /**
     * With now false a running timer is kept, so repeated calls don't postpone the next scan; with
     * now true any running timer is replaced.
     */
    private void scheduleScan(boolean now) {
        if (now || scanTimer.isDisposed()) {
            Queue<TaskState> taskPool = taskQueue;
            scanTimer.dispose();
            scanTimer = NetUtils.scheduleInterval(0L,
                    1000L, looper,
                    QueueDrainCallable.create(this, taskPool));
        }
    }

    // periodic scan body; returns whether tasks are still pending
    static Boolean scanTaskPool(TaskManager manager, Queue<TaskState> taskPool) throws Exception {
        manager.stat.report(1000);
        manager.scanTasks(taskPool);
        return !taskPool.isEmpty();
    }

    private void scanTasks(Queue<TaskState> taskPool) {
        LOG.info("It's time to scan taskList!");
        List<TaskState> finishedList = new ArrayList<>();
        // Expired tasks are removed before sending so they aren't sent again in the same pass.
        checkTimeouts(taskPool, finishedList);
        removeFinished(taskPool, finishedList);
        finishedList.clear();
        sendPending(taskPool, finishedList);
        removeFinished(taskPool, finishedList);
    }

    /**
     * The body runs at most once per second: nextScanTime moves 1000 ms past now, so another call
     * inside that window does nothing.
     */
    private void checkTimeouts(Queue<TaskState> taskPool, List<TaskState> finishedList) {
        long curTime = NetUtils.getSyncedTimeMillis();

        if (curTime >= nextScanTime) {
            nextScanTime = curTime + 1000L;

            boolean flush = false;
            int status = 0;
            List<Integer> taskIds = new ArrayList<>();
            for (TaskState taskState : taskPool) {
                // Read-write timeout: recvTime is stamped by onSent and dnsCost holds the
                // calcRwTimeout value, e.g. sent at 10000 with dnsCost 20000 expires once curTime
                // reaches 30000; such tasks are only collected here and failed below.
                if (taskState.isStarted && 0 < taskState.currentMetrics.recvTime
                        && curTime - taskState.currentMetrics.recvTime >= taskState.currentMetrics.dnsCost) {

                    LOG.info("task read-write timeout, taskId={}, startSendTime={}, readWriteTimeOut={}",
                            taskState.task.taskId, taskState.currentMetrics.recvTime, taskState.currentMetrics.dnsCost);
                    status = -502;
                    taskIds.add(taskState.task.taskId);
                }

                // Total deadline counted from queue entry; sub-code -15 stops finishTask from
                // retrying, so the task leaves the queue.
                if (curTime - taskState.createTime >= taskState.timeoutMillis) {
                    LOG.info("task timeout, taskId={}, startSendTime={}, curTime={}, timeout={}",
                            taskState.task.taskId, taskState.currentMetrics.recvTime, curTime, taskState.timeoutMillis);
                    finishTask(finishedList, taskState, 9,
                            -1, -15, longLink.getTaskInfo());
                    flush = true;
                    taskIds.add(taskState.task.taskId);
                }
            }
            // Deadline tasks are removed first, so finishTasks below sees only tasks still queued.
            removeFinished(taskPool, finishedList);

            Integer[] taskIdsArray = taskIds.toArray(new Integer[0]);
            // Any read-write timeout fails the collected started tasks with type 6 and code -502;
            // sub-code -1 still allows a retry, and the listener gets the connection's status.
            if (0 != status) {
                reporter.report("", -1, 0L);
                finishTasks(taskPool, 6,
                        status, -1, true, taskIdsArray);
                listener.onSendError(6, status, longLink.getTaskInfo().statusCode, longLink.getTaskInfo().statusExtra);
            } else if (flush) {
                finishTasks(taskPool, 6, -1, -1, true, taskIdsArray);
            }
        }
    }

    /**
     * Walks the queue once, counting started tasks, each of which adds to the timeout budget of
     * later ones, and sends unsent tasks until the connection is down or flow control stops the
     * pass.
     */
    private void sendPending(Queue<TaskState> taskPool, List<TaskState> finishedList) {
        long curTime = NetUtils.getSyncedTimeMillis();

        // finishTasks may set waitInterval to 3000, so for that long after lastSendTime tasks
        // whose retryTimes exceed retryLimit are held back.
        boolean sendOk = curTime - lastSendTime >= waitInterval;
        int totalActiveTasks = 0;
        boolean canAuth = false;
        boolean needAuth = false;
        int status = -1;
        for (TaskState taskState : taskPool) {
            if (taskState.isStarted) {
                ++totalActiveTasks;
                continue;
            }

            // not schedule task
            if (taskState.task.retryTimes > taskState.retryLimit && !sendOk) {
                continue;
            }

            if (taskState.task.isLongLinkOnly) {
                // makesureAuthed is called at most once per pass, and its answer is reused for
                // every later long-link-only task.
                if (!canAuth) {
                    canAuth = true;
                    needAuth = outBuffer.makesureAuthed();
                }
                if (!needAuth) {
                    LOG.info("needAuth pending taskId={} cmdId={}", taskState.task.taskId, taskState.task.cmdId);
                    continue;
                }
            }

            if (taskDispatcher.isConnectedAfterReset()) {
                outStream.reset();
                taskState.currentMetrics.startTime = NetUtils.getSyncedTimeMillis();
                stat.addWaitTime(taskState.currentMetrics.startTime, taskState.createTime);
                status = encodeRequest(taskState.task.taskId, taskState.task.userContext, outStream, 2);
                // An encode failure ends the task with type 7 and sub-code -14, which finishTask
                // never retries.
                if (status != 0) {
                    finishTask(finishedList, taskState, 7,
                            0, -14, longLink.getTaskInfo());
                    continue;
                }

                // lastRetryTime holds the connection start time of this task's previous send; if
                // the start time has changed since then, the task is ended rather than resent.
                if (0 != taskState.lastRetryTime && longLink.getTaskInfo().connectStartTime != taskState.lastRetryTime) {
                    finishTask(finishedList, taskState, 9,
                            -14, -14, longLink.getTaskInfo());
                    continue;
                }

                ByteBuffer buffer = ByteBuffer.wrap(this.outStream.toByteArray());
                //use firstPkgTimeout
                taskState.currentMetrics.connectCost = calcTimeout(taskState.task.extraTimeoutMillis,
                        buffer.remaining(), totalActiveTasks, reporter.getRetryCount());
                // Set to 1 when the task has its own extra timeout, otherwise to the reporter's
                // retry count.
                taskState.sendCount = (taskState.task.extraTimeoutMillis > 0) ? 1 : reporter.getRetryCount();
                //use readwriteTimeout
                taskState.currentMetrics.dnsCost = calcRwTimeout(taskState.currentMetrics.connectCost);
                // recvCost holds the request size; onSent copies it to sendCost and a success
                // report adds it to the response length.
                taskState.currentMetrics.recvCost = buffer.remaining();
                // A packet the connection rejects leaves the task unsent, so a later scan tries it
                // again.
                taskState.isStarted = longLink.sendPacket(buffer, taskState.task);
                taskState.lastRetryTime = longLink.getTaskInfo().connectStartTime;

                // Marks the first send on a new connection, so onTaskResult posts one
                // first-response event per connection.
                if (this.lastSeq != taskState.lastRetryTime) {
                    this.needFlush = true;
                    this.lastSeq = taskState.lastRetryTime;
                }

                if (taskState.isStarted) {
                    LOG.info("task add into LongLink readWrite taskId={}, cmdId={}, size={}, timeout(firstPkg={}, rw={}, task={}), retry={}, curTime={}, startTaskTime={},",
                            taskState.task.taskId, taskState.task.cmdId, taskState.currentMetrics.recvCost, taskState.currentMetrics.connectCost, taskState.currentMetrics.dnsCost,
                            taskState.timeoutMillis, taskState.retryLimit, curTime, taskState.createTime);

                    // Short-link-only tasks finish as successes right after being handed over,
                    // without waiting for a reply.
                    if (taskState.task.isShortLinkOnly) {
                        finishTask(finishedList, taskState, 0, 0, 0, longLink.getTaskInfo());
                    }

                    // isCancelled marks that the avalanche check already ran for this task, so it
                    // runs only on its first accepted send; a false result ends the pass and
                    // leaves later tasks for the next scan.
                    if (!taskState.isCancelled) {
                        taskState.isCancelled = true;
                        if (!outBuffer.avalancheCheck(taskState.task, this.outStream.size())) {
                            LOG.warn("Flow control!! break loop");
                            break;
                        }
                    }

                    ++totalActiveTasks;
                } else {
                    LOG.warn("task add into LongLink readwrite fail taskId={}, cmdId={}",
                            taskState.task.taskId, taskState.task.cmdId);
                }
            } else {
                // Not connected: a task already sent on an earlier connection ends with sub-code
                // -14 and no retry, and the pass stops at this first task.
                if (0 != taskState.lastRetryTime) {
                    finishTask(finishedList, taskState, 9,
                            -14, -14, longLink.getTaskInfo());
                }
                break;
            }
        }
    }

    /**
     * Only tasks that don't require reconnect are recorded; a repeated command id raises the
     * counter but not the set size.
     */
    public void recordCmdId(StnTask task) {
        if (!task.needReconnect) {
            blockedCmdIds.add(task.cmdId);
            ++pendingCount;
        }
    }

    private void resetCmdIds() {
        blockedCmdIds.clear();
        pendingCount = 0;
    }

    /**
     * Limited once three distinct command ids or eight records build up, e.g. the same command
     * failing eight times.
     */
    private boolean isFlowLimited() {
        return blockedCmdIds.size() >= 3
                || pendingCount >= 8;
    }

    /**
     * Adds the time to move 64 KiB at an assumed rate: 65536000/12288 = 5333 ms on net types other
     * than 2 and 65536000/4096 = 16000 ms on type 2, so connectCost 17000 gives 22333.
     */
    private long calcRwTimeout(long connectCost) {
        long readwriteTimeout = connectCost + 64 * 1024 * 1000L / (outBuffer.getNetType() != 2 ? 12 * 1024 : 4 * 1024);
        return readwriteTimeout;
    }

    /**
     * When the retry count is 2 and no extra timeout is set, a flat 7000 ms (10000 on net type 2)
     * is used. Otherwise the body size is timed at 12 KiB/s (4 KiB/s on type 2) and added to the
     * extra timeout or to 12000 ms (15000), the latter sum capped at 22000 (30000); each active
     * task then adds 1500 (3000).
     */
    private long calcTimeout(long firstPkgTimeout, long bodySize, int activeTasks, int taskTotalRetryCount) {
        long readWriteTimeout = 0;
        long costBase = 1500;
        if (2 == outBuffer.getNetType()) {
            costBase = 3000;
        }

        if (2 == taskTotalRetryCount && 0 == firstPkgTimeout) {
            if (outBuffer.getNetType() != 2) {
                readWriteTimeout = 7000;
            } else {
                readWriteTimeout = 10000;
            }
            readWriteTimeout += costBase * activeTasks;
            return readWriteTimeout;
        }

        long cost = 12 * 1024;
        long connCost = 12000;
        long readLimitTime = 22000;

        if (2 == outBuffer.getNetType()) {
            cost = 4 * 1024;
            connCost = 15000;
            readLimitTime = 30000;
        }

        if (0 < firstPkgTimeout) {
            // E.g. firstPkgTimeout 5000 and a 24576-byte body on net type 1: 2000 + 5000 = 7000,
            // with no cap.
            readWriteTimeout = bodySize * 1000 / cost + firstPkgTimeout;
        } else {
            // E.g. 24576 bytes gives 12000 + 2000 = 14000, and two active tasks then add 3000 for
            // 17000; 204800 bytes gives 28666, which is capped to 22000.
            readWriteTimeout = connCost + bodySize * 1000 / cost;
            if (readWriteTimeout >= readLimitTime) {
                readWriteTimeout = readLimitTime;
            }
        }

        readWriteTimeout += costBase * activeTasks;

        return readWriteTimeout;
    }

    /**
     * Also clears the list, so callers can reuse it.
     */
    private void removeFinished(Queue<TaskState> sending, List<TaskState> finishedList) {
        for (TaskState taskState : finishedList) {
            LOG.info("remove finished ,taskId={}, cmdId={}", taskState.task.taskId, taskState.task.cmdId);
        }
        sending.removeAll(finishedList);
        finishedList.clear();
    }

    /**
     * Returns the callback's status, and sendPending treats any non-zero value as a failure.
     */
    private int encodeRequest(int taskId, Object context, OutputStream out, int protocolType) {
        return outBuffer.req2Buf(taskId, context, out, protocolType);
    }

    /**
     * Returns false when the task stays queued for a retry, which needs retryLimit above 0, a
     * non-zero errType and a sub-code other than -14 or -15; the limit then drops by one and the
     * metrics are archived and reset. Otherwise the listener is told, the task goes into
     * finishedList and the caller must remove it with removeFinished.
     */
    boolean finishTask(List<TaskState> finishedList, TaskState taskState, int errType, int errCode, int subCode, ConnectProfile connTaskInfo) {
        boolean ret = true;
        taskState.currentMetrics.stats = connTaskInfo;

        // A success also clears the send back-off.
        if (0 == errType) {
            waitInterval = 0;
            sendCounter = 0;
        } else {
            sendCounter++;
        }

        long curTime = NetUtils.getSyncedTimeMillis();
        if (taskState.retryLimit > 0 && 0 != errType && -14 != subCode && -15 != subCode) {//还有重试次数时不移出任务池,以重新发送
            taskState.retryLimit = taskState.retryLimit - 1;
            ret = false;
            taskState.currentMetrics.errCode = errType;
            taskState.currentMetrics.errCount = errCode;
            taskState.archiveMetrics();
            taskState.resetCurrent();
        } else {
            // Only a failure with no retries left counts toward flow limiting.
            if (taskState.retryLimit <= 0 && 0 != errType) {
                recordCmdId(taskState.task);
            }

            int code = listener.onTaskFailed(1, errType, errCode, subCode, taskState.task, (int) (curTime - taskState.createTime));
            // The listener's return is kept only for a started, successful task that isn't
            // short-link-only; every other case stores errCode.
            code = taskState.task.isShortLinkOnly || !taskState.isStarted
                    || errType != 0 ? errCode : code;

            taskState.lastActivityTime = NetUtils.getSyncedTimeMillis();
            taskState.pushCount = code;
            taskState.recvCount = errType;
            taskState.currentMetrics.errCode = errType;
            taskState.currentMetrics.errCount = errCode;
            taskState.archiveMetrics();

            stat.addAllTime(taskState.lastActivityTime, taskState.createTime);
            finishedList.add(taskState);
        }
        return ret;
    }

    /**
     * Runs finishTask on every queued task whose id is listed, skipping unsent ones when
     * isTimeoutOnly is true, then removes the finished ones and restarts the back-off clock from
     * now.
     */
    void finishTasks(Queue<TaskState> taskPool, int errType, int errCode, int subCode, boolean isTimeoutOnly, Integer... taskIds) {
        List<TaskState> finishedList = new ArrayList<>();

        Set<Integer> taskIdSet = new HashSet<>();
        for (Integer taskId : taskIds) {
            taskIdSet.add(taskId);
        }

        for (TaskState taskState : taskPool) {
            if (isTimeoutOnly && !taskState.isStarted) {
                continue;
            }

            if (taskIdSet.contains(taskState.task.taskId)) {
                finishTask(finishedList, taskState, errType, errCode, subCode, longLink.getTaskInfo());
            }
        }
        removeFinished(taskPool, finishedList);
        lastSendTime = NetUtils.getSyncedTimeMillis();


        //调增任务间隔
        if (9 != errType && !taskPool.isEmpty()) {
            waitInterval = 3000L;
        }
        // Sub-codes -13 and -12 drop the connection with reason 10007; since this comes after the
        // 3000 ms assignment, the zero wait wins.
        if (-13 == subCode || -12 == subCode) {
            longLink.disconnect(10007);
            waitInterval = 0;
        }

        // Once flow limited, a generic sub-code -1 failure of any type but 3 or 4 disconnects, and
        // any type 6 failure disconnects with reason 10008.
        if (-1 == subCode && isFlowLimited() && 3 != errType && 4 != errType) {
            longLink.disconnect(10007);
        }

        if (isFlowLimited() && 6 == errType) {
            longLink.disconnect(10008);
        }

    }

    public LongLinkConnection getLongLink() {
        return longLink;
    }

    public NetStateScheduler getTaskDispatcher() {
        return taskDispatcher;
    }

    /**
     * A non-zero errorType fails only a started task with this id, using sub-code -1 so it may
     * retry; a success clears the flow-limit records first, even when no task matches.
     */
    void onTaskResult(int errorType, int errorCode, int cmdId, int taskId, byte[] result) {
        if (0 != errorType) {
            LOG.info("task error, taskId={}, cmdId={}, errorType={}, errorCode={}", taskId, cmdId, errorType, errorCode);
            finishTasks(taskQueue, errorType, errorCode, -1, true, taskId);
            return;

        }
        resetCmdIds();
        TaskState task = findTask(taskId);
        // An unknown id may be a server push, and the callback decides whether it is one and
        // receives it.
        if (null == task) {
            if (outBuffer.longlink_ispush(cmdId, taskId, result)) {
                LOG.info("task push taskId={}, cmdId={}, len={}", taskId, cmdId, result.length);
                outBuffer.onPush(cmdId, taskId, result);
            } else {
                LOG.info("task no found taskId={}, cmdId={}, errType={}, errCode={}",
                        taskId, cmdId, errorType, errorCode);
            }
            return;
        }

        // Both fields take the body length; onProgress stores the cached and total sizes in the
        // same two fields.
        task.currentMetrics.totalCost = result.length;
        task.currentMetrics.idleTime = result.length;
        task.currentMetrics.endTime = NetUtils.getSyncedTimeMillis();
        long sendAndWait = task.currentMetrics.endTime - task.currentMetrics.recvTime;
        stat.addNetTime(sendAndWait, 0, task.currentMetrics.sendCost, result.length);

        int status = outBuffer.buf2Resp(task.task.taskId, task.task.userContext,
                result, 2);
        stat.addWorkTime(NetUtils.getSyncedTimeMillis(), task.currentMetrics.startTime);

        // needFlush is set by sendPending on a new connection, so this fires for the first
        // response after each connection change.
        if (needFlush) {
            needFlush = false;
            NetEventReporter.postEventFirstRsp(AppContext.getContext(), task.currentMetrics.recvTime, (int) sendAndWait, longLink.buildTransactionReportData());
        }

        List<TaskState> finishList = new ArrayList<>();
        switch (status) {
            // Type 7 with sub-code -14 ends the task with no retry.
            case -14: {
                LOG.info("task buf2Resp error TaskCancel. taskId={}, cmdId={}, encodeResult={}",
                        task.task.taskId, task.task.cmdId, status);
                finishTask(finishList, task, 7,
                        0, status, longLink.getTaskInfo());
                break;
            }

            // -13 and -12 only notify the listener, and the task stays queued.
            case -13: {
                LOG.info("task buf2Resp error SessionTimeout. taskId={}, cmdId={}, cgi={}",
                        task.task.taskId, task.task.cmdId, task.task.cgiPath);
                listener.onSendError(7, 0, status, task.task.taskId);
                break;
            }

            case -12: {
                LOG.info("task buf2Resp error RetryAllTasks. taskId={}, cmdId={}, cgi={}",
                        task.task.taskId, task.task.cmdId, task.task.cgiPath);
                listener.onSendError(7, 0, status, task.task.taskId);
                break;
            }

            // -1 and unknown statuses go through finishTasks with isTimeoutOnly false, so the task
            // may retry if its limit allows, and the back-off and flow checks run.
            case -1: {
                LOG.info("task buf2Resp error Default. taskId={}, cmdId={}, encodeResult={}, errCode={}",
                        task.task.taskId, task.task.cmdId, status, 0);
                finishTasks(taskQueue, 7,
                        0, status, false, task.task.taskId);
                listener.onShortLinkResult(7, 0, "", 0);
                break;
            }

            // Reported bytes are the request size plus the response length, e.g. 300 sent and 1200
            // received give 1500.
            case 0: {
                LOG.info("task buf2Resp ok. taskId={}, cmdId={}", task.task.taskId, task.task.cmdId);

                reporter.report(task.task.cgiPath,
                        (int) task.currentMetrics.recvCost + result.length,
                        NetUtils.getSyncedTimeMillis() - task.currentMetrics.recvTime);
                finishTask(finishList, task, 0,
                        0, status, longLink.getTaskInfo());
                listener.onShortLinkResult(0, 0, "", 0);
                break;
            }

            default: {
                LOG.info("task buf2Resp error None. taskId={}, cmdId={}, encodeResult={}",
                        task.task.taskId, task.task.cmdId, status);
                finishTasks(taskQueue, 7,
                        0, status, false, task.task.taskId);
                listener.onShortLinkResult(7, status, "", 0);
                break;
            }
        }
        // Removes the task finished in the -14 or 0 cases; the finishTasks branches have already
        // removed theirs.
        removeFinished(taskQueue, finishList);
    }

    /**
     * -16 is treated as no task and returns null without searching; otherwise returns the first
     * state with the id, or null.
     */
    TaskState findTask(int taskId) {
        TaskState task = null;
        if (-16 != taskId) {
            for (TaskState taskState : taskQueue) {
                if (taskState.task.taskId == taskId) {
                    task = taskState;
                    break;
                }
            }
        }
        return task;
    }

    private void onTaskResultPacket(LongLinkConnection.Packet packet) {
        onTaskResult(packet.taskId, packet.type, packet.cmdId, packet.resultCode, packet.body);
    }

    /**
     * sendTime keeps the first stamp, while recvTime is refreshed on every call and starts the
     * read-write timeout that checkTimeouts checks.
     */
    @Override
    public void onSent(int taskId) {
        TaskState task = findTask(taskId);
        if (null != task) {
            if (0 == task.currentMetrics.sendTime) {
                task.currentMetrics.sendTime = NetUtils.getSyncedTimeMillis();
            }

            task.currentMetrics.recvTime = NetUtils.getSyncedTimeMillis();
            task.currentMetrics.sendCost = task.currentMetrics.recvCost;
            LOG.debug("taskId={}, startSendTime={}", task.task.taskId, task.currentMetrics.recvTime);
        }
    }

    /**
     * Always returns 0, and unknown ids are only logged.
     */
    @Override
    public int onProgress(int taskId, int cachedSize, int totalSize) {
        TaskState task = findTask(taskId);
        if (null != task) {
            task.currentMetrics.totalCost = cachedSize;
            task.currentMetrics.idleTime = totalSize;
            task.currentMetrics.endTime = NetUtils.getSyncedTimeMillis();
            LOG.debug("taskId={}, cachedSize={}, totalSize={}", task.task.taskId, cachedSize, totalSize);
        } else {
            LOG.info("not found taskId={} cachedSize={}, totalSize={}", taskId, cachedSize, totalSize);
        }
        return 0;
    }

    /**
     * Every call cancels the pending five-minute timer. Only state 2 clears the flow-limit
     * records, makes sure a scan is running and starts a new timer, so any other state leaves no
     * timer.
     */
    void onSessionState(int state) {
        timeoutTimer.dispose();
        if (2 == state) {
            resetCmdIds();
            scheduleScan(false);
            timeoutTimer = io.reactivex.Observable.timer(5 * 60 * 1000L, TimeUnit.MILLISECONDS)
                    .subscribe(TaskTimeoutConsumer.create(this));
        }
    }

    /**
     * Pushes command 128 with task id 0 and a null body to the callback; the tick value is
     * ignored.
     */
    static void onSessionTimeout(TaskManager manager, Long tick) throws Exception {
        manager.outBuffer.onPush(128, 0, null);
    }

    /**
     * Static entry that lets outside consumers reach the private onTaskResultPacket.
     */
    static void dispatchPacket(TaskManager manager, LongLinkConnection.Packet packet) {
        manager.onTaskResultPacket(packet);
    }

    public int getTaskCount() {
        return taskQueue.size();
    }

    /**
     * onTaskFailed is called on every final finish, success included, and its return may become
     * the stored result code; onSendError reports read-write timeouts and decode statuses -13 and
     * -12; onShortLinkResult follows decode statuses -1, 0 and others.
     */
    public interface TaskListener {

        void startTask(StnTask task);

        int onTaskFailed(int type, int code, int extra, int curRetry, StnTask task, long flow);

        void onSendError(int type, int taskChannelType, int code, int taskId);

        //任务结束
        void onShortLinkResult(int type, int errCode, String errText, int taskId);

        void onConnectStatus(int taskId);

    }
}
