package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

/**
 * The voices the user collected (liked), under type 18.
 */
public class CollectedVoicePlaylist extends VoiceGroupPlaylist {

    public CollectedVoicePlaylist() {
        super(18, false);
    }
}
