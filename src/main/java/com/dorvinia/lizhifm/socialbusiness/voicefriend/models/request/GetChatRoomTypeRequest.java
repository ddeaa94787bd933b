/*
 * Requests the room types: write() fills only the head of a RequestGetChatRoomType from
 * RequestHeaders.buildHead() and returns the encoded bytes, so an instance needs no setup before
 * it is sent.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 读取房间的类型
 */
public class GetChatRoomTypeRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetChatRoomType.Builder builder = LZGamePtlbuf.RequestGetChatRoomType.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
