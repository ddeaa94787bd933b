/*
 * Encodes a gift multiple-count query for one room: write() puts roomId, keyword and the shared
 * head into a RequestGetChatRoomGiftMultipleCount and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GetChatRoomGiftMultipleCountRequest extends BaseClientPacket {
    public long roomId;
    public String keyword;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetChatRoomGiftMultipleCount.Builder builder = LZGamePtlbuf.RequestGetChatRoomGiftMultipleCount.newBuilder();
        builder.setRoomId(roomId);
        // keyword is handed to the builder as is, with no null or blank check before it, so
        // callers assign it before write().
        builder.setKeyword(keyword);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
