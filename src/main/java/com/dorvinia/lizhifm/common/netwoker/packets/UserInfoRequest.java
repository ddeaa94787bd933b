/*
 * Serializes a profile request for a user, sending userId and a pass-through type value along with
 * the header from RequestHeaders.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

/**
 * @Description 用户个人资料请求实体
 *
 */
public class UserInfoRequest extends BaseClientPacket {
    /**
     * Both fields are always written, so unset values go out as 0.
     */
    public long userId;
    public int type;
    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestUserInfo.Builder builders = LZUserPtlbuf.RequestUserInfo.newBuilder();
        builders.setUserId(userId);
        builders.setType(type);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
