/*
 * Reads played-voice entries from the PlaylistStorage cursor by walking the rows in order and
 * binding each one with PlayedVoiceData.bind. One method picks a row by position, one picks a row
 * by program id, and one collects all rows; each opens its own cursor and closes it before
 * returning.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.util;

import android.database.Cursor;

import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PlayedVoiceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 从播放列表中读取单曲信息工具类
 */
public class PlayedVoiceQuery {
    /**
     * The index is 1-based because a row matches when count + 1 equals it: index 1 returns the
     * first row and index 3 the third, while 0, a negative index or one past the last row returns
     * null.
     */
    public static PlayedVoiceData getPlayedVoiceAt(int index) {
        int count = 0;
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        PlayedVoiceData playedVoiceData;
        while (cursor.moveToNext()) {
            playedVoiceData = PlayedVoiceData.bind(cursor);
            if (count + 1 == index) {
                cursor.close();
                return playedVoiceData;
            }
            count++;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the first row whose programId equals the argument, or null when none does.
     */
    public static PlayedVoiceData getPlayedVoiceByProgramId(long programId) {
        PlayedVoiceData playedVoiceData;
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        while (cursor.moveToNext()) {
            playedVoiceData = PlayedVoiceData.bind(cursor);
            if (playedVoiceData.programId == programId) {
                cursor.close();
                return playedVoiceData;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Returns an empty list, not null, when the playlist has no rows.
     */
    public static List<PlayedVoiceData> getPlayedVoices() {
        List<PlayedVoiceData> list = new ArrayList<>();
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        while (cursor.moveToNext()) {
            PlayedVoiceData playedVoiceData = PlayedVoiceData.bind(cursor);
            list.add(playedVoiceData);
        }
        cursor.close();
        return list;
    }
}
