/*
 * Declares registration of two listener kinds and a lookup from a URI string to a voice id.
 * Player-state listeners extend LZAudioPlayer.AudioPlayerListener with a playing-program change
 * callback. Free-trial listeners receive start, position, end and cancel callbacks.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IPlayerStateControllerService extends IBaseService {

    void addAudioPlayerListener(PlayerStateControllerListener l);

    void removeAudioPlayerListener(PlayerStateControllerListener l);

    void addVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener);

    void removeVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener);

    long getVoiceId(String uri);

    /**
     * Adds onPlayingProgramChanged, which receives PlayingData, to the callbacks inherited from
     * LZAudioPlayer.AudioPlayerListener.
     */
    interface PlayerStateControllerListener extends LZAudioPlayer.AudioPlayerListener {
        void onPlayingProgramChanged(PlayingData playingData);
    }


    interface VoiceFreeTrialStateChangeListener {

        void onStart();

        /**
         * Reports the current and total durations plus an elapsed real-time value, all as longs.
         */
        void onCurrPosition(long currDur, long totalDur, long elapsedRealTime);

        void onEnd();

        void onCancel();
    }
}
