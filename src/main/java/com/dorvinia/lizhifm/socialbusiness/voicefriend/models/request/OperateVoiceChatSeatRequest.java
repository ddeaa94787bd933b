/*
 * Serializes an action on one seat of a room: roomId, targetUserId and seatAction are always
 * written, while seatIndex is written only when it is zero or more.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 操作麦位
 */
public class OperateVoiceChatSeatRequest extends BaseClientPacket {

    public long roomId;
    public int seatIndex;
    public long targetUserId;
    public int seatAction;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestOprateVoiceChatSeat.Builder builder = LZGamePtlbuf.RequestOprateVoiceChatSeat.newBuilder();
        builder.setRoomId(roomId);
        // Index 0 is a valid seat and is sent; a caller passes a negative value such as -1 to
        // leave the index out.
        if (seatIndex >= 0) {
            builder.setSeatIndex(seatIndex);
        }
        builder.setTargetUserId(targetUserId);
        builder.setSeatAction(seatAction);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
