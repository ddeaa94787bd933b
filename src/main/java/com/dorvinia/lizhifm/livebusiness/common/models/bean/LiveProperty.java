/*
 * Maps a protobuf liveProperty into id, name, state, listener count and start and end times. A
 * null message gives null, and absent fields stay 0 or null.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveProperty {

    public long id;
    public String name;
    public int state;
    public int totalListeners;
    public long startTime;
    public long endTime;

    @Nullable
    public static LiveProperty fromProto(LZModelsPtlbuf.liveProperty proto) {
        if (proto == null) {
            return null;
        }
        LiveProperty bean = new LiveProperty();
        if (proto.hasId()) {
            bean.id = proto.getId();
        }
        if (proto.hasName()) {
            bean.name = proto.getName();
        }
        if (proto.hasState()) {
            bean.state = proto.getState();
        }
        if (proto.hasTotalListeners()) {
            bean.totalListeners = proto.getTotalListeners();
        }
        if (proto.hasStartTime()) {
            bean.startTime = proto.getStartTime();
        }
        if (proto.hasEndTime()) {
            bean.endTime = proto.getEndTime();
        }
        return bean;
    }
}
