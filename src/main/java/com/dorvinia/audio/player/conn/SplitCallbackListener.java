package com.dorvinia.audio.player.conn;

import android.os.Bundle;

/**
 * Hears a download: its size, how far it has written, the steps of connecting (1 connecting, 2 connected,
 * 3 data coming), retries, errors and the end. The status bundle holds "retry" (tries so far) and "error".
 */
public interface SplitCallbackListener {
    boolean notifyBufferPos(SplitTask task, Bundle statusData, long bufferedPos, long endPos);

    boolean notifyTotalSize(SplitTask task, long total);

    void notifyError(SplitTask task, int errType, int errCode, Bundle statusData);

    void notifyFinish(SplitTask task, int errType, int errCode, Bundle statusData);

    boolean receiveData(SplitTask task, Bundle statusData, byte[] data);

    void notifyRetryCount(SplitTask task, int retryCount);

    void notifyConnectStep(SplitTask task, int step);
}
