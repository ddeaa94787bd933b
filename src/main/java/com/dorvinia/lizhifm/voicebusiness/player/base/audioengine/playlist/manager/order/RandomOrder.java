/*
 * Picks voices at random without repeats, keeping playedIds as an ordered history that both
 * directions walk before drawing anything new. Next moves forward through the history when the
 * current id has a later entry; otherwise it draws a random unplayed id and appends it. Previous
 * does the mirror, drawing and prepending. Once every list id has been played, both directions
 * wrap around the history. fireGroupChange resets the history and fireVoiceChange appends each
 * voice that starts.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机播放.不重复播放
 *
 */
public class RandomOrder extends BasePlayOrder {

    /**
     * History is in playback order with the earliest at index 0; prepending in getPrevVoiceId
     * keeps that meaning for backward draws.
     */
    private List<Long> playedIds = new ArrayList<>();
    private Random random = new Random();


    @Override
    public int getOrderType() {
        return 3;
    }

    @Override
    public int getEdgeType(List<Long> list, long voiceId, boolean loop, boolean isNext) {
        return 3;
    }

    /**
     * Always true, since random order has no end, even for an empty list.
     */
    @Override
    public boolean hasNext(List<Long> list, long voiceId, boolean loop) {
        return true;
    }

    @Override
    public boolean hasPrevious(List<Long> list, long voiceId, boolean loop) {
        return true;
    }

    @Override
    public long getNextVoiceId(List<Long> list, long voiceId, boolean loop) {
        if (ListUtils.isEmpty(list)) {
            return voiceId;
        }

        // Example: with history [5, 9, 7] and current 9, the index is 1, which is below 2, so the
        // result is 7; the modulo never wraps on this branch.
        if (playedIds.contains(voiceId) && playedIds.indexOf(voiceId) < playedIds.size() - 1) {
            return playedIds.get((playedIds.indexOf(voiceId) + 1 + playedIds.size()) % playedIds.size());
        }

        List<Long> excludePlayedIds = new ArrayList<>(list.size());
        excludePlayedIds.addAll(list);
        excludePlayedIds.removeAll(playedIds);
        // Every list id is already in the history here, and the history is non-empty because the
        // list is. Example: with history [5, 9, 7] and current 7, (2+1+3)%3 is 0, giving 5; an id
        // missing from the history gives index -1 and so the first entry.
        if (excludePlayedIds.isEmpty()) {
            return playedIds.get((playedIds.indexOf(voiceId) + 1 + playedIds.size()) % playedIds.size());
        }
        long nextId = excludePlayedIds.get(random.nextInt(excludePlayedIds.size()));
        playedIds.add(nextId);

        return nextId;
    }

    @Override
    public long getPrevVoiceId(List<Long> list, long voiceId, boolean loop) {
        if (ListUtils.isEmpty(list)) {
            return voiceId;
        }
        // Steps back only when the current id sits past the first history entry; at index 0 or
        // when absent, a new id is drawn and put in front instead.
        if (playedIds.indexOf(voiceId) > 0) {
            return playedIds.get((playedIds.indexOf(voiceId) - 1 + playedIds.size()) % playedIds.size());
        }

        List<Long> excludePlayedIds = new ArrayList<>(list.size());
        excludePlayedIds.addAll(list);
        excludePlayedIds.removeAll(playedIds);
        if (excludePlayedIds.isEmpty()) {
            // Example: with history [5, 9, 7] and current 5, (0-1+3)%3 is 2, giving 7; an absent
            // id gives (-1-1+3)%3, which is 1, giving 9.
            return playedIds.get((playedIds.indexOf(voiceId) - 1 + playedIds.size()) % playedIds.size());
        }
        long prevId = excludePlayedIds.get(random.nextInt(excludePlayedIds.size()));
        playedIds.add(0, prevId);
        return prevId;
    }

    @Override
    public int getNameResId() {
        return R.string.player_random;
    }

    @Override
    public String getDescription() {
        return AppResources.getString(R.string.play_order_random, new Object[0]);
    }

    /**
     * A new group clears the history and seeds it with the voice that was playing before, so that
     * id is excluded from the next draws.
     */
    @Override
    public void fireGroupChange(boolean forward, long voiceId, Voice prevVoiceInfo, String groupTag, int edgeType) {
        playedIds.clear();
        if (prevVoiceInfo != null) {
            recordPlayed(prevVoiceInfo.voiceId);
        }
    }

    @Override
    public void fireVoiceChange(boolean forward, Voice curVoice, int edgeType) {
        if (curVoice!= null) {
            recordPlayed(curVoice.voiceId);
        }
    }

    /**
     * Skips ids already present, so each id appears once and indexOf positions stay unique.
     */
    protected void recordPlayed(long voiceId) {
        if (!playedIds.contains(voiceId)) {
            playedIds.add(voiceId);
        }
    }
}
