/*
 * Holder of the last tag, url, state, progress and playing data written by PlayerStateController;
 * isCurrentTag is true only when the player's non-null tag equals the cached one.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;

public class PlayingState {
    public  int progress;
    public int state;
    public String tag;
    public String url;
    public PlayingData playingData;

    public boolean isCurrentTag() {
        String currentTag = LZAudioPlayer.getInstance().getTag();
        if (currentTag != null) {
            return currentTag.equals(tag);
        }
        return false;
    }
}
