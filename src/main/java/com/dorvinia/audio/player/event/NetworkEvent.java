package com.dorvinia.audio.player.event;

/**
 * How a connection for a programme went, for the CDN report: url and address, state (0 connecting,
 * 1 connected, 2 finished, 3 failed), when it started and when data came, tries left, a message and the
 * byte range asked.
 */
public class NetworkEvent {
    private final String url;
    private final String host;
    private final int state;
    private final long startTime;
    private final long receiveTime;
    private final int left;
    private final String errMsg;
    private final String range;

    public NetworkEvent(String url, String host, int state, long startTime, long receiveTime, int left,
                        String errMsg, String range) {
        this.url = url;
        this.host = host;
        this.state = state;
        this.startTime = startTime;
        this.receiveTime = receiveTime;
        this.left = left;
        this.errMsg = errMsg;
        this.range = range;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public int getState() {
        return state;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public int getLeft() {
        return left;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getRange() {
        return range;
    }
}
