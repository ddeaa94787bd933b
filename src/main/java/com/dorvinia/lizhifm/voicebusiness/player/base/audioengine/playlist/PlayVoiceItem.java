/*
 * Lists one user's voices from VoiceDao under that user's id, forward or reverse.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;

import java.util.List;

/**
 * One user's voices (a recommended user's list, type 22), in the order the user chose.
 */
public class PlayVoiceItem extends BasePlaylist {
    private long userId;
    private boolean reverse;

    public PlayVoiceItem(long userId, boolean reverse) {
        this.userId = userId;
        this.reverse = reverse;
    }

    @Override
    public long getGroupId() {
        return userId;
    }

    @Override
    public int getType() {
        return 22;
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public List<Long> getVoiceIdList() {
        // Read from VoiceDao on each call; the user id also serves as the group id.
        return processVoiceIdList(VoiceDao.getInstance().getVoiceIds(userId, reverse));
    }
}
