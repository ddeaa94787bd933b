/*
 * Serializes a role change for one user in one room, copying userId, role and roomId as they are
 * with no range checks, so any field left unset is sent as 0, and then attaching the request head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 设置用户在聊天室中的角色
 */
public class SetUserRoleInChatRoomRequest extends BaseClientPacket {

    public long userId;
    public int role;
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSetUserRoleInChatRoom.Builder builder = LZGamePtlbuf.RequestSetUserRoleInChatRoom.newBuilder();
        builder.setUserId(userId);
        builder.setRole(role);
        builder.setRoomId(roomId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
