/*
 * Holds a room's heat-progress state (progress, decay duration, stay duration and change
 * timestamp) copied from a protobuf liveHotProgress. fromProto sets each field only when present
 * and leaves the rest at 0. The getters expose progress and stay duration.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveHotProgress {
    public long liveId;
    public int decayDuration; // 衰减耗时
    public long timestamp; // 变化时间
    public int progress; // 当前的热度进度
    public int stayDuration; // 停留时间

    /**
     * Needs a non-null proto; a message with no fields yields a bean of all zeros.
     */
    public static LiveHotProgress fromProto(LZModelsPtlbuf.liveHotProgress proto) {
        LiveHotProgress bean = new LiveHotProgress();
        if (proto.hasLiveId()) {
            bean.liveId = proto.getLiveId();
        }
        if (proto.hasDecayDuration()) {
            bean.decayDuration = proto.getDecayDuration();
        }
        if (proto.hasTimestamp()) {
            bean.timestamp = proto.getTimestamp();
        }
        if (proto.hasProgress()) {
            bean.progress = proto.getProgress();
        }
        if (proto.hasStayDuration()) {
            bean.stayDuration = proto.getStayDuration();
        }
        return bean;
    }

    public int getProgress() {
        return progress;
    }

    public int getStayDuration() {
        return stayDuration;
    }
}
