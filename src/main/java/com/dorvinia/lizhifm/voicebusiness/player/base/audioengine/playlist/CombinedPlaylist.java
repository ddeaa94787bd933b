package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

/**
 * The private radio (type 24, PrivateRadioPresenter): the private FM's list of the scene last
 * chosen, loaded further from the server under its own type, with the given title.
 */
public class CombinedPlaylist extends PrivateFmPlaylist {
    private String title;

    public CombinedPlaylist(String title) {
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
}
