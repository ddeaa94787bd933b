/*
 * Serializes an empty check-for-create-room protobuf request that carries only the standard
 * request head from RequestHeaders, so there are no fields to fill before write is called.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 请求检验是否可以创建点聊聊天室
 */
public class CheckCreateVoiceChatRoomRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestCheckForCreateVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestCheckForCreateVoiceChatRoom.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
