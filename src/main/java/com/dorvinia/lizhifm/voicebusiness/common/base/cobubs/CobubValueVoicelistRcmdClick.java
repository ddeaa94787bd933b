package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "value voicelist rcmd click" with voiceId, position.
 */
public class CobubValueVoicelistRcmdClick extends BaseCobubEventModel {
    private final long voiceId;
    private final int position;

    public CobubValueVoicelistRcmdClick(long voiceId, int position) {
        this.voiceId = voiceId;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_VALUE_VOICELIST_RCMD_CLICK";
    }
}
