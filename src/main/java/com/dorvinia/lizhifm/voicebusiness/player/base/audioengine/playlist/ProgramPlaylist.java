/*
 * Exposes a jockey's cached hottest voice ids as a playlist and requests more from the data loader
 * while a next page exists.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceUser;

import java.util.List;

/**
 * The hottest voices of the jockey last shown (HottestVoiceUser); more come from the jockey hot
 * voice list request.
 */
public class ProgramPlaylist extends BasePlaylist {
    /**
     * Read once at creation, so later changes to the stored user leave this playlist on the same
     * jockey.
     */
    private long jockeyId = HottestVoiceUser.getUserId();

    @Override
    public long getGroupId() {
        return jockeyId;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public List<Long> getVoiceIdList() {
        return processVoiceIdList(HottestVoiceCache.getHottestVoices(jockeyId));
    }

    @Override
    public boolean loadNextPage(int count) {
        if (!hasNextPage()) {
            return false;
        }
        // True means a request was sent, not that voices arrived.
        PlaylistDataLoader.getInstance().requestJockeyHotVoiceList(getType());
        return true;
    }
}
