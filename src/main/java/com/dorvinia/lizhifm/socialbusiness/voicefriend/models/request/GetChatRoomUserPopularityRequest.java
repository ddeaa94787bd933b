/*
 * Encodes a popularity lookup for a single user: write() copies userId and the common head into a
 * RequestGetChatRoomUserPopularity and returns its bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 读取房间用户人气
 */
public class GetChatRoomUserPopularityRequest extends BaseClientPacket {
    /**
     * Sent unconditionally, so a field left at 0 is still written to the builder.
     */
    public long userId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetChatRoomUserPopularity.Builder builder = LZGamePtlbuf.RequestGetChatRoomUserPopularity.newBuilder();
        builder.setUserId(userId);                              //用户id
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
