package com.dorvinia.lizhifm.station.postinfo.event;

/**
 * Posted after a post's laud state changed on the server.
 */
public class PostLaudEvent {
    public long postId;
    public boolean isLaud;

    public PostLaudEvent(long postId, boolean isLaud) {
        this.postId = postId;
        this.isLaud = isLaud;
    }
}
