package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

interface IPlayerStateResponse {
    void fireStateChange(String tag, int state, long pos, boolean background);
    void fireEventChange(String tag, int event);
    void fireOnError(String tag, int errorCode);
    void fireOnBufferingUpdate(String tag, float percent);
    void fireOnPlayingProgramChanged(String tag, in PlayingData data, boolean showNotification);
}
