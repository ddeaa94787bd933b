package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * The player's state, errors, buffering and programme, as the service hears them in its own process.
 */
interface PlayerStateResponse {
    void fireStateChange(String tag, int state, long position, boolean isAutoPlay);

    void fireOnError(String tag, int what);

    void fireOnPlayingProgramChanged(String tag, PlayingData program, boolean isAutoPlay);

    void fireOnBufferingUpdate(String tag, float percent);

    void fireEventChange(String tag, int event);
}
