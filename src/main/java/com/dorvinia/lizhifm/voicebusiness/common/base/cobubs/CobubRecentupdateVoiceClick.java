package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "recentupdate voice click" with voiceId.
 */
public class CobubRecentupdateVoiceClick extends BaseCobubEventModel {
    private final long voiceId;

    public CobubRecentupdateVoiceClick(long voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public String getKey() {
        return "EVENT_RECENTUPDATE_VOICE_CLICK";
    }
}
