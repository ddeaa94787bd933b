/*
 * Encodes a query for what a user is doing, using LZSNSBusinessPtlbuf instead of the LZGamePtlbuf
 * used by its neighbours: write() sets userId only when positive, adds the head and returns the
 * bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

/**
 * 获取用户正在执行事务
 */
public class GetUserDoingThingsRequest extends BaseClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestGetUserDoingThings.Builder builder = LZSNSBusinessPtlbuf.RequestGetUserDoingThings.newBuilder();
        // A userId of 0 or less leaves the field unset.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
