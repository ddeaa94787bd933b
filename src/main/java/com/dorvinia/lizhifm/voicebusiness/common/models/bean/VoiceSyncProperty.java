/*
 * Serializable bundle of a voice id with its play-access and extra properties. It can be built
 * empty, from explicit values, or from the matching protobuf message.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceExProperty;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePlayAccessProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class VoiceSyncProperty implements Serializable {
    public long voiceId;
    public VoicePlayAccessProperty playAccessProperty;
    public VoiceExProperty exProperty;

    public VoiceSyncProperty() {

    }

    /**
     * Stores the given objects as they are, so later changes to them show through this bundle.
     */
    public VoiceSyncProperty(long voiceId, VoicePlayAccessProperty playAccessProperty,VoiceExProperty exProperty){
        this.voiceId=voiceId;
        this.playAccessProperty=playAccessProperty;
        this.exProperty=exProperty;
    }

    /**
     * Nested properties are wrapped only when present, so either can stay null; a missing voice id
     * leaves 0.
     */
    public VoiceSyncProperty(LZModelsPtlbuf.voiceSyncProperty property) {
        if (property.hasVoiceId()) {
            this.voiceId = property.getVoiceId();
        }
        if(property.hasPlayAccessProperty()) {
            this.playAccessProperty = new VoicePlayAccessProperty(property.getPlayAccessProperty());
        }
        if(property.hasExProperty()) {
            this.exProperty=new VoiceExProperty(property.getExProperty());
        }
    }
}
