/*
 * Decides when the long link reconnects. It listens to NetConnectionState's available and
 * connected streams and to the connector's state stream, and each event recomputes a delay from
 * retryIntervals. That delay either triggers a connect now or arms a timer that re-enters
 * scheduleRetry. The caller picks the row (0 from isConnectedAfterReset, 1 from scheduleRetry, 2
 * from tryReconnectNow) and getBackoffLevel picks the column. A single timerDisposable is shared,
 * and each reschedule disposes the previous timer first.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

public class NetStateScheduler {
    /**
     * Delays in seconds, indexed as [row][back-off level]. Row 2 is all zero, so
     * getRemainingWaitMillis(2) never adds a delay.
     */
    static final long[][] retryIntervals = {
            {5, 10, 20, 30, 5 * 60},
            {15, 30, 4 * 60, 5 * 60, 10 * 60},
            {0, 0, 0, 0, 0},
    };

    NetConnectionState netConnectionState;
    StnCallback netTypeProvider;
    volatile int netState;
    long lastStateChangeTime;
    int lastNetType;
    Disposable timerDisposable;
    LongLinkConnection connector;

    public NetStateScheduler(LongLinkConnection connector, NetConnectionState netConnectionState, StnCallback netTypeProvider) {
        netState = 3;
        lastStateChangeTime = 0;
        lastNetType = -1;
        timerDisposable = DisposableHelper.DISPOSED;

        this.connector = connector;
        this.netConnectionState = netConnectionState;
        this.netTypeProvider = netTypeProvider;

        this.netConnectionState.observeAvailable().subscribe(ReconnectBoolConsumer.create(this));
        this.netConnectionState.observeConnected().subscribe(ConnectedBoolConsumer.create(this));
        this.connector.stateObservable().subscribe(NetStateIntConsumer.create(this));
    }

    public boolean isConnectedAfterReset() {
        getRemainingWaitMillis(0);
        // Called for its side effect: it may start a connect once the row-0 delay has passed. The
        // returned wait is discarded.
        return 2 == connector.getState();
    }

    void onNetAvailableChanged(boolean available) {
        scheduleRetry();
    }

    void onForegroundChanged(boolean foreground) {
        scheduleRetry();
    }

    boolean tryReconnectNow() {
        connector.disconnect(10009);
        // Row 2 has zero delay, so the result is 0 unless the elapsed time is negative. A connect
        // is attempted when the state is neither 1 nor 2 and a net type is known.
        return 0 == getRemainingWaitMillis(2);
    }

    /**
     * Returns 0 when the connector is in state 1 or 2. Otherwise wait is the delay in ms: once the
     * time since the last task end reaches it, connect is called (only if the net type is not -1)
     * and the full delay is still returned; otherwise the remainder is returned. Example: a 5 s
     * delay with 2000 ms elapsed returns 3000, and with 6000 ms elapsed it connects and returns
     * 5000.
     */
    long getRemainingWaitMillis(int idx) {
        long wait = 0;
        int state = connector.getState();
        if (1 != state &&
                2 != state) {
            wait = getRetryDelay(idx, netConnectionState) * 1000;
            long elapse = NetUtils.getSyncedTimeMillis() - connector.getTaskInfo().endTime;
            if (elapse >= wait) {
                if (netTypeProvider.getNetType() != -1)
                    connector.connect();
            } else {// 未满足间隔
                wait -= elapse;
            }
        }
        return wait;
    }

    long scheduleRetry() {
        // Disposing first keeps only one retry timer alive, and a zero delay leaves none armed.
        timerDisposable.dispose();
        long delay = getRemainingWaitMillis(1);
        if (0 != delay) {
            timerDisposable = NetUtils.scheduleInterval(delay, null, RetryCheckCallable.create(this));
        }
        return delay;
    }

    void onNetStateChanged(int netState) {
        netTypeProvider.onNetState(netState);
        timerDisposable.dispose();
        // States 3 and 4 re-check after 500 ms instead of waiting for another event.
        if (4 == netState || 3 == netState)
            timerDisposable = NetUtils.scheduleInterval(500, null, RetryTimerCallable.create(this));
        this.netState = netState;
        lastStateChangeTime = NetUtils.getSyncedTimeMillis();
        lastNetType = netTypeProvider.getNetType();
    }

    boolean onRetryTimerFired() {
        scheduleRetry();
        return true;
    }

    /**
     * Level 4 means unavailable, 3 disconnected, 2 connected for at least 10 minutes since the
     * last change, 1 for at least 1 minute, and 0 otherwise. The first matching check wins.
     */
    int getBackoffLevel(NetConnectionState netConnectionState) {
        if (!netConnectionState.isAvailable())
            return 4;
        if (!netConnectionState.isConnected())
            return 3;
        if (10 * 60 * 1000 <= NetUtils.getSyncedTimeMillis() - netConnectionState.getLastChangeTime())
            return 2;
        if (60 * 1000 <= NetUtils.getSyncedTimeMillis() - netConnectionState.getLastChangeTime())
            return 1;
        return 0;
    }

    long getRetryDelay(int idx, NetConnectionState netConnectionState) {
        long delay = retryIntervals[idx][getBackoffLevel(netConnectionState)];
        // Only row 1 is adjusted, and only at levels 4 and 2. Unavailable pins a 7-day delay. At
        // level 2 with net type -1 the delay is 240*3+600 = 1320 s; otherwise 0-19 s of jitter is
        // added, truncated to long by the compound assignment.
        if (1 == idx) {
            int level = getBackoffLevel(netConnectionState);
            if (4 == level || 2 == level) {
                if (!netConnectionState.isAvailable())
                    delay = 7 * 24 * 3600;
                else if (-1 == netTypeProvider.getNetType())
                    delay = delay * 3 + 10 * 60;
                else
                    delay += Math.random() * 20;
            }
        }
        return delay;
    }
}
