package com.dorvinia.audio.player.event;

/**
 * How a connection for a programme went, for the CDN report: url and address, kind (0 connecting,
 * 1 connected, 2 finished, 3 failed), when, tries left, a message and the byte range asked.
 */
public class ConnectionStatEvent {
    public final String url;
    public final String ip;
    public final int type;
    public final long startTime;
    public final long endTime;
    public final int retryLeft;
    public final String message;
    public final String range;

    public ConnectionStatEvent(String url, String ip, int type, long startTime, long endTime, int retryLeft,
                               String message, String range) {
        this.url = url;
        this.ip = ip;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.retryLeft = retryLeft;
        this.message = message;
        this.range = range;
    }
}
