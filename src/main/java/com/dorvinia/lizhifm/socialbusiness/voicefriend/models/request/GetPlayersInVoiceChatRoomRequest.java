/*
 * Encodes a lookup of players in one voice room: write() adds the listed userIds when there are
 * any, always sets roomId and the head, and returns the serialized
 * RequestGetPlayersInVoiceChatRoom.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

public class GetPlayersInVoiceChatRoomRequest extends BaseClientPacket {
    public List<Long> userIds;
    public long roomId;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetPlayersInVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestGetPlayersInVoiceChatRoom.newBuilder();
        // A null or empty userIds list adds nothing, so only roomId and the head are sent.
        if (userIds != null && !userIds.isEmpty()) {
            builder.addAllUserIds(userIds);
        }
        builder.setRoomId(roomId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
