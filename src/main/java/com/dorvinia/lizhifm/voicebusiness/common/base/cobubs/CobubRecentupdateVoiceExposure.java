package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "recentupdate voice exposure" with voiceId.
 */
public class CobubRecentupdateVoiceExposure extends BaseCobubEventModel {
    private final long voiceId;

    public CobubRecentupdateVoiceExposure(long voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public String getKey() {
        return "EVENT_RECENTUPDATE_VOICE_EXPOSURE";
    }
}
