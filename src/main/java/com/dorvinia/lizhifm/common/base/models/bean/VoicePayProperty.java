package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class VoicePayProperty {
    public Object product;
    public int type;

    public VoicePayProperty() {
    }

    public VoicePayProperty(LZModelsPtlbuf.voicePayProperty src) {
        VoicePayProperty dst = this;
        if (src.hasType()) dst.type = src.getType();
    }
}
