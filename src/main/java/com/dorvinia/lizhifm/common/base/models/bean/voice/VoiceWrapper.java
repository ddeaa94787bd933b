package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

public class VoiceWrapper {
    public Voice voice;
    public String badgeText;
    public String reportJson;
    public String action;
}
