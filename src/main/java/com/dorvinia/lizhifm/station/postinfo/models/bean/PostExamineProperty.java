package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A post's review state: status (1 deleted, 2 banned), examineStatus of its content, the tips shown
 * to its owner and the name of the voice attached to it.
 */
public class PostExamineProperty {

    public int status;
    public int examineStatus;
    public String tips;
    public String voiceName;

    /**
     * Fields missing from the message keep 0 or null.
     */
    public PostExamineProperty(LZModelsPtlbuf.postExamineProperty property) {
        if (property.hasStatus()) {
            this.status = property.getStatus();
        }
        if (property.hasExamineStatus()) {
            this.examineStatus = property.getExamineStatus();
        }
        if (property.hasTips()) {
            this.tips = property.getTips();
        }
        if (property.hasVoiceName()) {
            this.voiceName = property.getVoiceName();
        }
    }
}
