/*
 * Builds a group's voice list from the stored play history. getVoiceIdList runs a fresh scan on
 * each call, so every change to storage is seen at once. historyIds reads all rows of the playlist
 * table and keeps the program ids whose radio id matches, in cursor order.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import android.database.Cursor;

import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the user's own making (type 9): the voices played in it, newest first.
 */
public class CustomPlaylist extends BasePlaylist {
    private long groupId;

    public CustomPlaylist(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public List<Long> getVoiceIdList() {
        // The list is rebuilt by a full table scan each time it is asked for, including each
        // hasNextVoice check.
        return processVoiceIdList(historyIds(groupId));
    }

    /** Ids of the play history of one group. */
    private static List<Long> historyIds(long radioId) {
        List<Long> ids = new ArrayList<>();
        // A null cursor gives an empty list.
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        if (cursor != null) {
            try {
                int radio = cursor.getColumnIndex("radio_id");
                int program = cursor.getColumnIndex("program_id");
                while (cursor.moveToNext()) {
                    if (cursor.getLong(radio) == radioId) {
                        ids.add(cursor.getLong(program));
                    }
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return ids;
    }
}
