/*
 * Event model whose only behavior is returning its fixed event key; it carries no extra data.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "playlist edit click".
 */
public class CobubEventPlaylistEditClick extends BaseCobubEventModel {

    @Override
    public String getKey() {
        return "EVENT_PLAYLIST_EDIT_CLICK";
    }
}
