package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "value voicelist rcmd exposure" with voiceId, position.
 */
public class CobubValueVoicelistRcmdExposure extends BaseCobubEventModel {
    private final long voiceId;
    private final int position;

    public CobubValueVoicelistRcmdExposure(long voiceId, int position) {
        this.voiceId = voiceId;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_VALUE_VOICELIST_RCMD_EXPOSURE";
    }
}
