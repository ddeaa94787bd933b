/*
 * Keeps one shared, synchronized editor for the playlist the player plays next. A screen fills it
 * through the chained setters, and GroupPlaylist reads ids, name, load state and timestamp back
 * from it. The context argument is not used, so every caller gets the same instance.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListDataManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the playlist (type 17) that the player plays next: a screen fills it through the editor
 * before it selects a voice of that playlist.
 */
public class PlayListDataManagerProvider {

    /**
     * One editor per process, so filling it for a new playlist replaces the one before.
     */
    private static final PlaylistCacheEditor EDITOR = new PlaylistCacheEditor();

    public static PlaylistCacheEditor getCacheEditor(Context context) {
        return EDITOR;
    }

    /**
     * Every accessor is synchronized on the editor, so a fill on one thread and a read on another
     * see whole updates.
     */
    public static class PlaylistCacheEditor implements PlayListDataManagerInterface {
        private final List<Long> voiceIds = new ArrayList<>();
        private int searchIndex;
        private boolean isLoadAll;
        private long playlistId;
        private String playlistName;
        private int timestamp;
        private int orderType;
        private int position;
        private int totalCount;
        private int type;

        @Override
        public synchronized PlaylistCacheEditor clear() {
            voiceIds.clear();
            searchIndex = 0;
            isLoadAll = false;
            position = 0;
            totalCount = 0;
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor appendVoiceIds(List<Long> ids) {
            // Null is ignored. Ids are appended, so duplicates stay and order follows the calls.
            if (ids != null) {
                voiceIds.addAll(ids);
            }
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor setSearchIndex(int searchIndex) {
            this.searchIndex = searchIndex;
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor setIsLoadAll(boolean isLoadAll) {
            this.isLoadAll = isLoadAll;
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor setPlaylistId(long playlistId) {
            this.playlistId = playlistId;
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
            return this;
        }

        @Override
        public synchronized PlaylistCacheEditor setTimestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public synchronized PlaylistCacheEditor setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        /** The index in the list of the voice to play first. */
        public synchronized PlaylistCacheEditor setPosition(int position) {
            this.position = position;
            return this;
        }

        public synchronized PlaylistCacheEditor setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public synchronized PlaylistCacheEditor setType(int type) {
            this.type = type;
            return this;
        }

        public synchronized long getPlaylistId() {
            return playlistId;
        }

        public synchronized List<Long> getVoiceIds() {
            // A copy, so a caller's list does not change when more ids are appended later.
            return new ArrayList<>(voiceIds);
        }

        public synchronized String getPlaylistName() {
            return playlistName;
        }

        public synchronized boolean isLoadAll() {
            return isLoadAll;
        }

        public synchronized int getTimestamp() {
            return timestamp;
        }
    }
}
