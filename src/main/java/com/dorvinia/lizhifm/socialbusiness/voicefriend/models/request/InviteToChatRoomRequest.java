/*
 * Serializes an invitation of one user to a chat room, copying roomId and targetUserId only when
 * each is positive, so the default 0 of either field means it is absent from the message.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class InviteToChatRoomRequest extends BaseClientPacket {

    public long roomId;

    public long targetUserId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestInviteToChatRoom.Builder builder = LZGamePtlbuf.RequestInviteToChatRoom.newBuilder();
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        if (targetUserId > 0) {
            builder.setTargetUserId(targetUserId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
