/*
 * Implements every player state controller listener callback with an empty body, so a subclass
 * overrides only the events it cares about and the remaining state, progress, error, buffering and
 * program-change events are ignored.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.audio.player.bean.PlayingData;

public class PlayerStateListenerAdapter implements
        IPlayerStateControllerService.PlayerStateControllerListener {

    @Override
    public void onStateChange(String playingID, int playState) {
    }

    @Override
    public void onProgress(String playingID, int pos) {
    }

    @Override
    public void onError(String playingID, int errType, String msg) {
    }

    @Override
    public void onBufferingUpdate(String playingID, float percent) {
    }

    @Override
    public void onPlayingProgramChanged(PlayingData programData) {
    }

}
