/*
 * Plays the list from its end toward its start: next moves to the lower index and previous to the
 * higher, both wrapping around whatever the loop flag says. getEdgeType flags when the current
 * voice is near the end it is moving toward.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.List;

/**
 * 倒序播放
 */
public class ReverseOrder extends BasePlayOrder {

    @Override
    public int getOrderType() {
        return 1;
    }

    @Override
    public int getEdgeType(List<Long> list, long voiceId, boolean loop, boolean isNext) {
        // Example with size 10: moving next from index 2 or below returns 1, moving back from
        // index 8 or 9 returns 2, and an unknown id returns 0.
        int currIndex = indexOfVoice(list, voiceId);
        if (currIndex >= 0) {
            if (isNext) {
                //下一首
                if (currIndex <= 2) {
                    return 1;
                }
            } else {
                if (currIndex >= list.size() - 2) {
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

        // From index 0 this wraps to size-1; an absent id gives index -1, so (-2+size)%size picks
        // the second-to-last entry, index 8 for size 10.
        return list.get((indexOfVoice(list, voiceId) - 1 + list.size()) % list.size());
    }

    @Override
    public long getPrevVoiceId(List<Long> list, long voiceId, boolean loop) {

        if (ListUtils.isEmpty(list)) {
            return voiceId;
        }
        // From the last index this wraps to 0, and an absent id gives (-1+1+size)%size, which is
        // also 0.
        return list.get((indexOfVoice(list, voiceId) + 1 + list.size()) % list.size());

    }

    @Override
    public int getNameResId() {
        return R.string.player_reverse;
    }

    @Override
    public String getDescription() {
        return AppContext.getContext().getString(R.string.inreverse);
    }
}
