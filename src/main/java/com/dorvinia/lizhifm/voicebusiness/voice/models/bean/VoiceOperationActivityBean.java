/*
 * Holds the id, action, image URL and flag of a voiceOperationActivity protobuf message in plain
 * public fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class VoiceOperationActivityBean {

    public long id;
    public String action;
    public String imgUrl;
    public int flag;

    public VoiceOperationActivityBean() {
    }

    /**
     * Each field is copied only when the message reports it present, so absent ones keep Java
     * defaults: 0 for id and flag, null for action and imgUrl.
     */
    public VoiceOperationActivityBean(LZModelsPtlbuf.voiceOperationActivity activity) {
        if (activity.hasAction()) {
            this.action = activity.getAction();
        }
        if (activity.hasImgUrl()) {
            this.imgUrl = activity.getImgUrl();
        }
        if (activity.hasId()) {
            this.id = activity.getId();
        }
        if (activity.hasFlag()) {
            this.flag = activity.getFlag();
        }
    }

}
