/*
 * Sends a request for a song by its id and reports status changes to the given listener.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

/**
 * 发送点歌请求
 */
public interface SendSelectSongListener {
    void sendSelectSongScene(String songId, SongStatusListener songStatusListener);
}
