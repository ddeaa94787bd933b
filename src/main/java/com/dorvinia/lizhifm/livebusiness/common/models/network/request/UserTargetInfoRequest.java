/*
 * Serializes a user-to-target info query into RequestUserTargetInfo bytes. The query combines user
 * id, target id, type, role and level.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf.RequestUserTargetInfo;

public class UserTargetInfoRequest extends BaseClientPacket {
    public long userId;
    public long targetId;
    public int type;
    public int role;
    public int level;

    @Override
    public byte[] write() {
        RequestUserTargetInfo.Builder builder = RequestUserTargetInfo.newBuilder();
        // Every field is a primitive and always written, with zero for any left unset. The head is
        // attached after the other fields.
        builder.setUserId(userId);
        builder.setTargetId(targetId);
        builder.setType(type);
        builder.setRole(role);
        builder.setLevel(level);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
