/*
 * Encodes a request for a voice room's extra info: write() sets the head and roomId on a
 * RequestGetVoiceChatRoomExtraInfo and returns its bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 读取语音房间的额外数据
 */
public class GetVoiceChatRoomExtraInfoRequest extends BaseClientPacket {
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetVoiceChatRoomExtraInfo.Builder builder = LZGamePtlbuf.RequestGetVoiceChatRoomExtraInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // roomId is not checked, so 0 is sent when the caller leaves it unassigned.
        builder.setRoomId(roomId);
        return builder.build().toByteArray();
    }
}
