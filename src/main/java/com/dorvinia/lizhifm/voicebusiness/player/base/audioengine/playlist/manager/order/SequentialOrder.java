/*
 * Plays the list in index order: next steps to index+1 and previous to index-1, each wrapping at
 * the ends without consulting the loop flag. getEdgeType marks when the current voice is near the
 * end it is heading for. ListLoopOrder extends this class and SingleRepeatOrder delegates to it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序播放
 *
 */
public class SequentialOrder extends BasePlayOrder {

    @Override
    public int getOrderType() {
        return 0;
    }

    @Override
    public int getEdgeType(List<Long> list, long voiceId, boolean loop, boolean isNext) {
        // Example with size 10: next from index 8 or 9 returns 1, previous from index 0, 1 or 2
        // returns 2, and an id not found returns 0.
        int currIndex = indexOfVoice(list, voiceId);
        if (currIndex >= 0) {
            if (isNext) {
                //下一首
                if (currIndex >= list.size() - 2) {
                    return 1;
                }
            } else {
                if (currIndex <= 2) {
                    return 2;
                }
            }
        }
        return 0;
    }

    @Override
    public long getNextVoiceId(List<Long> list, long voiceId, boolean loop) {
        if (ListUtils.isEmpty(list)) {
            return voiceId;
        }

        // The last index wraps to 0, and an absent id yields index -1 and so the first entry.
        return list.get((indexOfVoice(list, voiceId) + 1 + list.size()) % list.size());
    }

    @Override
    public long getPrevVoiceId(List<Long> list, long voiceId, boolean loop) {
        List<Long> excludePlayedIds = new ArrayList<>(list);
        if (ListUtils.isEmpty(excludePlayedIds)) {
            return voiceId;
        }
        // From index 0 this wraps to the last entry; an absent id gives (-2+size)%size, the
        // second-to-last.
        return excludePlayedIds.get((indexOfVoice(excludePlayedIds, voiceId) - 1 + excludePlayedIds.size()) % excludePlayedIds.size());
    }

    @Override
    public int getNameResId() {
        return R.string.player_order;
    }

    @Override
    public String getDescription() {
        return AppContext.getContext().getString(R.string.insequence);
    }
}
