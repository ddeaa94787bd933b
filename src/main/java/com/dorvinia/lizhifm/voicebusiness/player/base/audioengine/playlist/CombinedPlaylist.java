package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;

/**
 * The private radio (type 24, PrivateRadioPresenter): the voices of the scene last chosen, loaded
 * further from the server, under the given title.
 */
public class CombinedPlaylist extends ScenePlaylist {
    private String title;

    public CombinedPlaylist(String title) {
        super(PrivateRadioVoicePreferences.getLastSceneId());
        this.title = title;
    }

    @Override
    public int getType() {
        return 24;
    }

    @Override
    public String getPlayListName() {
        return title != null ? title : "";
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
