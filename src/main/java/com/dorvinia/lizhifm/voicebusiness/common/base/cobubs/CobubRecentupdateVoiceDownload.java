package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "recentupdate voice download" with voiceId.
 */
public class CobubRecentupdateVoiceDownload extends BaseCobubEventModel {
    private final long voiceId;

    public CobubRecentupdateVoiceDownload(long voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public String getKey() {
        return "EVENT_RECENTUPDATE_VOICE_DOWNLOAD";
    }
}
