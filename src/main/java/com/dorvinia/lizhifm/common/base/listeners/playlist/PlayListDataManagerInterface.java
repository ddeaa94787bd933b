/*
 * A fluent editor of cached play list data. Every method returns the interface so calls chain, as
 * in clear().appendVoiceIds(ids).setPlaylistId(7).setIsLoadAll(true).
 */
package com.dorvinia.lizhifm.common.base.listeners.playlist;

import java.util.List;

/**
 * 播放列表缓存编辑器，链式设置后写入播放列表
 */
public interface PlayListDataManagerInterface {
    PlayListDataManagerInterface clear();

    PlayListDataManagerInterface appendVoiceIds(List<Long> voiceIds);

    PlayListDataManagerInterface setSearchIndex(int searchIndex);

    PlayListDataManagerInterface setIsLoadAll(boolean isLoadAll);

    PlayListDataManagerInterface setPlaylistId(long playlistId);

    PlayListDataManagerInterface setPlaylistName(String playlistName);

    PlayListDataManagerInterface setTimestamp(int timestamp);
}
