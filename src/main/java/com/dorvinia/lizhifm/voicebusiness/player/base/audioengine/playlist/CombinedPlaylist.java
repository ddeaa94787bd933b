package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import android.database.Cursor;

import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The play history of every group combined, newest first (type 24), under the given title.
 */
public class CombinedPlaylist extends BasePlaylist {
    private String title;

    public CombinedPlaylist(String title) {
        this.title = title;
    }

    @Override
    public long getGroupId() {
        return 0L;
    }

    @Override
    public int getType() {
        return 24;
    }

    @Override
    public String getPlayListName() {
        return title != null ? title : "";
    }

    @Override
    public List<Long> getVoiceIdList() {
        return processVoiceIdList(historyIds(0L));
    }

    /** Ids of the play history, of one group only when radioId is above 0. */
    protected static List<Long> historyIds(long radioId) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        if (cursor != null) {
            try {
                int radio = cursor.getColumnIndex("radio_id");
                int program = cursor.getColumnIndex("program_id");
                while (cursor.moveToNext()) {
                    if (radioId <= 0 || cursor.getLong(radio) == radioId) {
                        ids.add(cursor.getLong(program));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }
}
