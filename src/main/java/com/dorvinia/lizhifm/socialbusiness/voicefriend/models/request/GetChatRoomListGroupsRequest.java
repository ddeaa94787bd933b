/*
 * Builds the request for room grouping data with no fields of its own, so write() serializes a
 * RequestGetChatRoomListGroups that holds only the head, calling RequestHeaders.buildHead() on
 * every write().
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 读取房间分组
 */
public class GetChatRoomListGroupsRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetChatRoomListGroups.Builder builder = LZGamePtlbuf.RequestGetChatRoomListGroups.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
