/*
 * Plays the user's uploaded voices kept in VoiceUploadStorage, reading the local upload ids anew
 * for every count, lookup and play. Expansion is turned off, and stepping is limited to the list
 * bounds.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;

import java.util.List;

public class MyVoicePlaylist extends BasePlaylist {
    @Override
    public long getGroupId() {
        return 1L;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean needExpand(boolean isNext) {
        return false;
    }

    @Override
    public List<Long> getVoiceIdList() {
        List<Long> ids = VoiceUploadStorage.getInstance().getUploadLocalIds();
        return processVoiceIdList(ids);
    }

    @Override
    public int getVoiceCount() {
        return getVoiceIdList().size();
    }

    @Override
    public boolean hasNextVoice(boolean isNext) {
        boolean canNext = true;
        int top = getTotalCount();
        if (isNext) {
            // Next is refused when index is negative or equals the last slot, total minus one;
            // previous is refused at 0 or below.
            if (index < 0 || index == --top) {
                canNext = false;
            }
        } else {
            if (index <= 0) {               // 歌曲已第一曲
                canNext = false;
            }
        }
        return canNext;
    }

    @Override
    protected int playAt(boolean fromUser, int seekPosition) {
        List<Long> voiceIds = VoiceUploadStorage.getInstance().getUploadLocalIds();
        // Index is checked against the raw upload id list; outside it nothing plays and 0 is
        // returned.
        if (index >= 0 && index < voiceIds.size()) {
            Voice voice = VoiceUploadStorage.getInstance().getVoiceById(voiceIds.get(index));
            return playVoice(voice, fromUser, seekPosition);
        }
        return 0;
    }

    @Override
    public Voice getVoiceById(long voiceId) {
        return VoiceUploadStorage.getInstance().getVoiceById(voiceId);
    }
}
