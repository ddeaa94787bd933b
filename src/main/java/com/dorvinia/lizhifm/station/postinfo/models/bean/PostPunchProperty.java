/*
 * Holds a post's punch data. The constructor copies relationPostId and duration only when the
 * message has them; otherwise they stay 0.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class PostPunchProperty {

    public long relationPostId;

    public int duration;

    public int punchStatus;

    public PostPunchProperty(LZModelsPtlbuf.postPunchProperty postPunchProperty) {
        if (postPunchProperty.hasRelationPostId()) {
            this.relationPostId = postPunchProperty.getRelationPostId();
        }
        if (postPunchProperty.hasDuration()) {
            this.duration = postPunchProperty.getDuration();
        }
    }
}
