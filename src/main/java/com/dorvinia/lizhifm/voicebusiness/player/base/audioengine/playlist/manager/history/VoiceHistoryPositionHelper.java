package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.history;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayDurationTracker;

/**
 * Where a voice starts playing, in milliseconds: a given position (0 or more) as it is, else
 * where the listener left it (the play tracker's record, then the play history).
 */
public class VoiceHistoryPositionHelper {

    public static int getPosition(Voice voice, int position, boolean isPreviousEnd, boolean isPlaying,
                                  PlayVoiceListInterface voiceList) {
        if (voice == null) {
            return 0;
        }
        if (position >= 0) {
            return position;
        }
        PlayDurationTracker.DurationRecord record = PlayDurationTracker.getDurationRecord(voice.voiceId, false);
        if (record != null && record.position > 0) {
            return record.position;
        }
        Integer saved = PlaylistStorage.getInstance().getProgramPosition(voice.voiceId);
        return saved != null && saved > 0 ? saved : 0;
    }
}
