/*
 * Plays the user's downloaded contributions from ContributionStorage as a playlist. The id list is
 * read fresh from storage on every call, the inherited index picks the entry to play, and
 * hasNextVoice keeps stepping within the list's ends.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;

import java.util.List;

public class CollectionPlaylist extends BasePlaylist {

    @Override
    public long getGroupId() {
        return 5L;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public List<Long> getVoiceIdList() {
        return processVoiceIdList(ContributionStorage.getInstance().getDownloadedContributionIds());
    }

    @Override
    public int getVoiceCount() {
        return getVoiceIdList().size();
    }

    /**
     * Forward is refused when index is unset (negative) or already on the last slot, top minus
     * one; backward is refused at index 0 or below. With 4 items, index 3 has no next.
     */
    @Override
    public boolean hasNextVoice(boolean isNext) {
        boolean canNext = true;
        int top = getTotalCount();
        if (isNext) {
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
        List<Long> ids = ContributionStorage.getInstance().getDownloadedContributionIds();
        if (index >= 0 && index < ids.size()) {
            Voice voice = ContributionStorage.getInstance().getDownloadedVoice(ids.get(index));
            return playVoice(voice, fromUser, seekPosition);
        }
        return 0;
    }

    @Override
    public Voice getVoiceById(long voiceId) {
        return ContributionStorage.getInstance().getDownloadedVoice(voiceId);
    }
}
