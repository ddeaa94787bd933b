/*
 * Serializes a paged medal list request for a user.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

/**
 * 勋章列表
 */

public class UserMedalListRequest extends BaseClientPacket {
    public long userId;
    public String cursor;

    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestGetUserMedalList.Builder builder = LZSNSBusinessPtlbuf.RequestGetUserMedalList.newBuilder();
        // The cursor string is carried in the timestamp field and is passed to the setter as it
        // is. userId is always written, defaulting to 0.
        builder.setTimestamp(cursor);
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
