/*
 * Builds a request for the group chats a given user created, carrying userId and a fresh head, and
 * returns its bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

/**
 * 获取用户创建的群聊
 */


public class UserCreatedQunsRequest extends BaseClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestGetUserCreatedQuns.Builder builder = LZSNSBusinessPtlbuf.RequestGetUserCreatedQuns.newBuilder();
        // userId is always written, so an unassigned id is sent as 0.
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
