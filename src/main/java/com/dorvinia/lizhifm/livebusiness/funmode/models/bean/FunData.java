/*
 * Converts a liveFunWaitingUsers protobuf into a plain object with public, mutable fields.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐模式排麦列表：直播间、版本号与等待上麦的用户
 */
public class FunData {
    public long roomId;
    public long version;
    public List<Long> userIds;

    public static FunData fromProto(LZModelsPtlbuf.liveFunWaitingUsers proto) {
        // A null proto gives a null result, so callers check before reading fields.
        if (proto == null) {
            return null;
        }
        FunData data = new FunData();
        data.roomId = proto.getLiveId();
        data.version = proto.getVersion();
        // The ids are copied into a new ArrayList, so the list can be changed without touching the
        // proto.
        data.userIds = new ArrayList<>(proto.getUserIdsList());
        return data;
    }
}
