/*
 * Per-task bookkeeping that wraps one StnTask: a unique sequence id, creation time, the overall
 * timeout from computeTimeout, retry counters, status flags and timing metrics. currentMetrics
 * describes the attempt in progress. archiveMetrics keeps it in metricsList and resetCurrent
 * starts a new one, so archiving before each reset keeps a full history.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class TaskState {
    /**
     * Shared by all instances, so sequenceId increases in creation order across the process.
     */
    static final AtomicLong idCounter = new AtomicLong(0);
    public StnTask task;

    final long sequenceId;

    public long createTime;
    public long timeoutMillis;
    public int retryLimit;
    public boolean isStarted;
    public boolean isFinished;
    public boolean isCancelled;
    public boolean isReported;
    public long startSendTime;
    public int recvCount;
    public int pushCount;
    public int lastErrorCode;
    public long lastRetryTime;
    public long lastActivityTime;
    public int retryCount;
    public int sendCount;
    public long firstRespTime;
    List<TaskMetrics> metricsList;
    public TaskMetrics currentMetrics;

    /**
     * Starts from 20000 ms plus any positive extraTimeoutMillis, multiplies by retryTimes + 1 (a
     * negative count is treated as 1), then caps by a positive maxTimeoutMillis. Example: extra
     * 5000 with one retry gives 25000 * 2 = 50000, under the 60000 default cap; three retries give
     * 100000, capped to 60000.
     */
    static public long computeTimeout(StnTask task) {
        long timeoutMillis = 20000L;
        if (0 < task.extraTimeoutMillis)
            timeoutMillis += task.extraTimeoutMillis;
        int retryTimes = task.retryTimes >= 0 ? task.retryTimes : 1;
        timeoutMillis *= (retryTimes + 1);
        if (0 < task.maxTimeoutMillis && task.maxTimeoutMillis < timeoutMillis)
            timeoutMillis = task.maxTimeoutMillis;
        return timeoutMillis;
    }

    public TaskState(StnTask task) {
        this.task = task;
        sequenceId = idCounter.getAndIncrement();
        createTime = NetUtils.getSyncedTimeMillis();
        timeoutMillis = computeTimeout(task);
        retryLimit = task.retryTimes;
        isStarted = false;
        isFinished = false;
        lastRetryTime = 0;
        lastActivityTime = 0;
        retryCount = 0;
        sendCount = 0;
        firstRespTime = 0;
        metricsList = new ArrayList<>();
        currentMetrics = new TaskMetrics(task);
        isCancelled = false;
        isReported = false;
        startSendTime = 0;
        recvCount = 0;
        pushCount = 0;
        lastErrorCode = 0;
        // Aligns the first attempt's start with the creation time.
        currentMetrics.startTime = createTime;
    }

    /**
     * Starts fresh metrics for the next attempt and marks it not started; the retry count is
     * kept.
     */
    public void resetCurrent() {
        currentMetrics = new TaskMetrics(task);
        isStarted = false;
    }

    public void archiveMetrics() {
        // Stores the current metrics object; resetCurrent replaces it rather than clearing it.
        metricsList.add(currentMetrics);
    }

    public static class TaskMetrics {
        long startTime;
        long sendTime;
        long recvTime;
        long endTime;
        long dnsCost;
        long connectCost;
        long sendCost;
        long recvCost;
        long totalCost;
        long idleTime;

        int errCode;
        int errCount;
        ConnectProfile stats;

        TaskMetrics(StnTask task) {
            reset();
        }

        /**
         * Zeroes every timing and error field and allocates a new ConnectProfile rather than
         * reusing the old one.
         */
        void reset() {
            stats = new ConnectProfile();
            startTime = 0;
            sendTime = 0;
            recvTime = 0;
            endTime = 0;
            dnsCost = 0;
            connectCost = 0;
            sendCost = 0;
            recvCost = 0;
            totalCost = 0;
            idleTime = 0;
            errCode = 0;
            errCount = 0;
        }
    }
}
