/*
 * Serializes a per-user on or off setting for one room, writing head, enabled and roomId with no
 * checks, so a fresh instance sends enabled false and roomId 0.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 设置用户聊天室配置
 */
public class SetChatRoomUserConfigRequest extends BaseClientPacket {

    public long roomId;

    public boolean enabled;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSetChatRoomUserConfig.Builder builder = LZGamePtlbuf.RequestSetChatRoomUserConfig.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setEnabled(enabled);
        builder.setRoomId(roomId);
        return builder.build().toByteArray();
    }
}
