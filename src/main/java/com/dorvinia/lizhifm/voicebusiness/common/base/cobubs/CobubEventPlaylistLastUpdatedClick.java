package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "playlist last updated click".
 */
public class CobubEventPlaylistLastUpdatedClick extends BaseCobubEventModel {

    @Override
    public String getKey() {
        return "EVENT_PLAYLIST_LAST_UPDATED_CLICK";
    }
}
