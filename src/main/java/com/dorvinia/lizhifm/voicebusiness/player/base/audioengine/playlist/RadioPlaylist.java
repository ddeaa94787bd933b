/*
 * Lists one radio's voice ids from the voice table, keyed by the radio id given at construction.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;

import java.util.List;

/**
 * A radio's (its jockey's) voices as the voice table holds them.
 */
public class RadioPlaylist extends BasePlaylist {
    /**
     * Also serves as the group id.
     */
    private long radioId;

    public RadioPlaylist(long radioId) {
        this.radioId = radioId;
    }

    @Override
    public long getGroupId() {
        return radioId;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public List<Long> getVoiceIdList() {
        // Re-read on each call rather than held in a field.
        return processVoiceIdList(VoiceDao.getInstance().getVoiceIds(radioId, false));
    }
}
