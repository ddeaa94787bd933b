/*
 * Asks for the select status of several songs at once and answers through a SongCallback.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

/**
 * 查询歌曲的点歌状态
 */
public interface CheckStatusListener {
    void checkStatus(String[] songs, SongCallback songCallback);
}
