package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;

/**
 * The private FM: the voices of the last chosen scene, loaded further from the server.
 */
public class PrivateFmPlaylist extends ScenePlaylist {

    public PrivateFmPlaylist() {
        super(PrivateRadioVoicePreferences.getLastSceneId());
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public boolean refreshData(int count) {
        return loadNextPage(count);
    }

    @Override
    public boolean loadNextPage(int count) {
        if (!hasNextPage()) {
            return false;
        }
        PlaylistDataLoader.getInstance().requestPrivateRadioVoiceList(getType());
        return true;
    }
}
