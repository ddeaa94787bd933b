/*
 * Sends a relation update between userId and targetUserId as a RequestUpdateUserRelation message;
 * all three fields are written unconditionally, so unassigned ones go out as 0, and the common
 * head is set just before the message is built and serialized.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserRelationPacket extends BaseClientPacket {
    public long userId;
    public long targetUserId;
    public int relation;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestUpdateUserRelation.Builder builder = LZCommonBusinessPtlbuf.RequestUpdateUserRelation.newBuilder();
        builder.setUserId(userId);
        builder.setTargetUserId(targetUserId);
        builder.setRelation(relation);
        builder.setHead(RequestHeaders.buildHead());
        LZCommonBusinessPtlbuf.RequestUpdateUserRelation pb = builder.build();
        return pb.toByteArray();
    }
}
