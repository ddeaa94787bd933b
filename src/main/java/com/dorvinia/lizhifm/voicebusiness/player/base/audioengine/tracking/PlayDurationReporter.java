package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.tracking;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayDurationTracker;

/**
 * Reports the play duration tracker's changes to the app's log (lzlogan): when a voice starts or
 * stops, and each saved total of its listened time.
 */
public class PlayDurationReporter {
    public static void onPlayStateChanged(long voiceId, boolean playing) {
        LzLogger.tag("PlayDuration").i("voice " + voiceId + (playing ? " playing" : " stopped"));
    }

    /** record is null when the voice has no record. */
    public static void onDurationUpdated(PlayDurationTracker.DurationRecord record) {
        if (record != null) {
            LzLogger.tag("PlayDuration").i("position " + record.position
                    + " listened " + (record.realDuration + record.sessionDuration));
        }
    }
}
