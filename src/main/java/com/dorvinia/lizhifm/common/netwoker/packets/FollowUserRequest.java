/*
 * Serializes a follow-related request for a target user. The action type, source and remark are
 * copied unchanged from the public fields, and a header from RequestHeaders is added.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * @Description 关注用户请求实体
 */
public class FollowUserRequest extends BaseClientPacket {
    /**
     * Every field is written on each call, so unset numbers are sent as 0.
     */
    public int actionType;
    public long targetUserId;
    public int source;
    public String remark;
    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestFollowUser.Builder builders = LZCommonBusinessPtlbuf.RequestFollowUser.newBuilder();
        builders.setActionType(actionType);
        builders.setTargetUserId(targetUserId);
        builders.setHead(RequestHeaders.buildHead());
        builders.setSource(source);
        builders.setRemark(remark);
        return builders.build().toByteArray();
    }
}
