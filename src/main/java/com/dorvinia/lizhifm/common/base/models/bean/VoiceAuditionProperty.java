/*
 * Copies a voice's audition duration from the protocol message; a missing field leaves it 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class VoiceAuditionProperty {
    public long auditDuration;

    public VoiceAuditionProperty() {
    }

    public VoiceAuditionProperty(LZModelsPtlbuf.voiceAuditionProperty src) {
        VoiceAuditionProperty dst = this;
        if (src.hasAuditDuration()) dst.auditDuration = src.getAuditDuration();
    }
}
