/*
 * Plays downloaded voices in the order the download list currently uses. Both the id list and
 * playAt ask DownloadDataManager with the order type saved in VoicePreferences, so a changed sort
 * order takes effect on the next call. currentIndex remembers the last position actually played,
 * and hasNextVoice uses it to resume when index has been reset to -1.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据的歌单
 */
public class DownloadPlaylist extends BasePlaylist {
    /**
     * Last index passed to an in-range playAt; starts at 0 and is read only by hasNextVoice.
     */
    private int currentIndex = 0;

    @Override
    public long getGroupId() {
        return 2L;
    }

    @Override
    public List<Long> getVoiceIdList() {
        int currentOrderType = VoicePreferences.getInt("download_list_current_order_type", 0);
        List<Long> voiceIds = DownloadDataManager.getInstance().getVoiceIdsByStatus(currentOrderType);
        // A null result from the manager becomes an empty list, so its size can be taken without a
        // check.
        if (voiceIds == null) {
            voiceIds = new ArrayList<>();
        }
        return processVoiceIdList(voiceIds);
    }

    @Override
    public boolean needExpand(boolean isNext) {
        return false;
    }

    @Override
    public int getVoiceCount() {
        return getVoiceIdList().size();
    }

    @Override
    protected int playAt(boolean fromUser, int seekPosition) {
        int currentOrderType = VoicePreferences.getInt("download_list_current_order_type", 0);
        List<Long> voiceIds = DownloadDataManager.getInstance().getVoiceIdsByStatus(
                currentOrderType);
        if (voiceIds != null && index >= 0 && index < voiceIds.size()) {
            Voice voice = DownloadDataManager.getInstance().getVoiceById(voiceIds.get(index));
            currentIndex = index;
            return playVoice(voice, fromUser, seekPosition);
        }
        return 0;
    }

    @Override
    public boolean hasNextVoice(boolean isNext) {
        boolean canNext = true;
        int top = getTotalCount();
        if (isNext) {
            //若播放到空中断的，应该处理上次断的地方
            if (index == -1 && currentIndex < top) {
                // Steps back one so that the following forward move lands on the remembered slot.
                // With currentIndex 3 and 10 voices, index becomes 2, which is not the last slot
                // 9, so next is allowed.
                index = currentIndex - 1;
                if (index == --top || index < -1) {
                    canNext = false;  // 歌单已到底
                }
            } else if (index == --top || index < 0) {
                canNext = false;            // 歌曲已最后一曲
            }
        } else {
            if (index <= 0) {               // 歌曲已第一曲
                canNext = false;
            }
        }
        return canNext;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Voice getVoiceById(long voiceId) {
        return DownloadDataManager.getInstance().getVoiceById(voiceId);
    }
}
