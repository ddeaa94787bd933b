/*
 * Encodes a vote for a user group in a room: write() copies roomId and groupId into a
 * RequestVoteChatRoomUserGroup, whose name differs from this class, adds the head and returns the
 * serialized bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 *
 * 投票组
 */
public class VoteUserGroupRequest extends BaseClientPacket {
    public long groupId;
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestVoteChatRoomUserGroup.Builder builder = LZGamePtlbuf.RequestVoteChatRoomUserGroup.newBuilder();
        builder.setRoomId(roomId);
        // Neither id is range-checked, so unassigned ones go out as 0.
        builder.setGroupId(groupId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
