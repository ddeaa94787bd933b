/*
 * Event model with a fixed key, created with a playlist id and a position; the constructor sets
 * both final fields once and they never change.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "hot profile voicelist voice exposure" with playlistId, position.
 */
public class CobubHotProfileVoicelistVoiceExposure extends BaseCobubEventModel {
    private final long playlistId;
    private final int position;

    public CobubHotProfileVoicelistVoiceExposure(long playlistId, int position) {
        this.playlistId = playlistId;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_HOT_PROFILE_VOICELIST_VOICE_EXPOSURE";
    }
}
