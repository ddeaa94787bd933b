package com.dorvinia.audio.player.conn;

/**
 * A download of a part of a programme, from an offset to its end, into a file.
 */
public abstract class SplitTask extends ConnectionTask {
    /** Error types: timed out, input or output, cancelled, disk, redirect, task set-up, CDN refusal. */
    public static final int ERR_TIMEOUT = -1;
    public static final int ERR_IO = -2;
    public static final int ERR_REQUEST = -3;
    public static final int ERR_CANCEL = -5;
    public static final int ERR_DISK = -6;
    public static final int ERR_REDIRECT = -7;
    public static final int ERR_INIT_TASK = -8;
    public static final int ERR_CDN_AUTH = -9;

    /** The url the last download reached after redirects. */
    public static volatile String finalUrl;

    /** Whether the player wants the network checked before downloading, so as not to use mobile data. */
    public interface NeedCheckNetworkInterface {
        boolean needCheckNetwork();
    }

    protected final ConnectionRequest request;
    protected volatile long startTime;
    protected volatile long endTime;

    protected SplitTask(ConnectionRequest request) {
        this.request = request;
    }

    public ConnectionRequest getRequest() {
        return request;
    }

    public int getTaskId() {
        return getId();
    }

    /** Whether the task still counts: not cancelled. */
    public boolean isValid() {
        return !cancelled;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
