/*
 * Plays the session user's liked voices, whose ids are kept in LikeVoicePreferences and whose
 * details come from VoiceDao. The id list is read on each call for whoever is logged in, while
 * groupId is captured once at construction. Further pages are requested through PlaylistDataLoader
 * when the active playlist reports more.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.LikeVoicePreferences;

import java.util.List;

public class VoiceGroupPlaylist extends BasePlaylist {
    private long groupId;
    private int type;
    private boolean reversed;

    public VoiceGroupPlaylist() {
        this(23, false);
    }

    public VoiceGroupPlaylist(int type, boolean reversed) {
        groupId = SystemUtils.getSessionUserId();
        this.type = type;
        this.reversed = reversed;
    }



    @Override
    public int getType() {
        return type;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public List<Long> getVoiceIdList() {
        return LikeVoicePreferences.getLikedVoiceIds(SystemUtils.getSessionUserId());
    }

    @Override
    protected int playAt(boolean fromUser, int seekPosition) {
        List<Long> voiceIds = getVoiceIdList();
        if (voiceIds != null && index >= 0 && index < voiceIds.size()) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceIds.get(index));
            return playVoice(voice, fromUser, seekPosition);
        }
        return 0;
    }

    @Override
    public Voice getVoiceById(long voiceId) {
        // Returns the voice for voiceId when the liked list contains it, otherwise the first liked
        // voice. With ids [7, 9], asking for 4 loads voice 7.
        List<Long> ids = LikeVoicePreferences.getLikedVoiceIds(SystemUtils.getSessionUserId());
        long voiceFirstId = ids.get(0);

        for (int index = 0; index < ids.size(); index++) {
            if (voiceId == ids.get(index)) {
                voiceFirstId = ids.get(index);
                break;
            }
        }

        return VoiceDao.getInstance().getVoice(voiceFirstId);
    }

    @Override
    public int getVoiceCount() {
        long userId = SystemUtils.getSessionUserId();
        // The stored like count is preferred; only a count of 0 falls back to the size of the
        // stored id list.
        int count = LikeVoicePreferences.getLikeVoiceCount(userId);
        if (count == 0) {
            count = LikeVoicePreferences.getLikedVoiceIds(userId).size();
        }
        return count;
    }

    @Override
    public boolean refreshData(int type) {
        // The type argument is ignored. A page is requested only when the current playlist says it
        // has one, and the return value tells whether a request was sent.
        if (!PlayListManager.getPlayList().hasNextPage()) {
            return false;
        } else {
            PlaylistDataLoader.getInstance().requestMyLikeVoiceList(6);
            return true;
        }
    }

    @Override
    public boolean loadNextPage(int type) {
        // Same check and request as refreshData.
        if (!PlayListManager.getPlayList().hasNextPage()) {
            return false;
        } else {
            PlaylistDataLoader.getInstance().requestMyLikeVoiceList(6);
            return true;
        }
    }
}
