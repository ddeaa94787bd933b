/*
 * Serializes a leave-room request holding the room id and the request head; the id has no
 * positivity check, so an unset roomId goes out as 0.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 退出点聊房间
 */
public class QuitVoiceChatRoomRequest extends BaseClientPacket {

    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestQuitVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestQuitVoiceChatRoom.newBuilder();
        builder.setRoomId(roomId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
