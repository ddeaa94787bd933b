/*
 * Encodes a RequestGetUserCreatedChatRoom for one user: write() copies userId and the head into
 * the builder and returns its bytes, with userId set as is, 0 included.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GetUserCreatedChatRoomRequest extends BaseClientPacket {
    public long userId;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetUserCreatedChatRoom.Builder builder = LZGamePtlbuf.RequestGetUserCreatedChatRoom.newBuilder();
        builder.setUserId(userId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
