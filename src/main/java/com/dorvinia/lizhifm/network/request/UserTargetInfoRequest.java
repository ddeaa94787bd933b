/*
 * Builds a request for information linking a user to a target, with offset and limit for paging,
 * and returns the serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UserTargetInfoRequest extends BaseClientPacket {
    public int sourceType;

    public long userId;

    public long targetId;

    public int offset;

    public int limit;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestUserTargetInfo.Builder builder = LZUserPtlbuf.RequestUserTargetInfo.newBuilder();
        // All five values are primitives and are always set, including sourceType, so unassigned
        // ones are sent as 0.
        builder.setUserId(userId);
        builder.setTargetId(targetId);
        builder.setSourceType(sourceType);
        builder.setOffset(offset);
        builder.setLimit(limit);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
