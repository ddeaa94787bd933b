/*
 * Packet requesting a user's medal list. write copies the public userId and type fields, which the
 * caller assigns before serialisation, plus the common head into protobuf bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserMedalListScene extends BaseClientPacket {

    /**
     * 勋章获取类型
     */
    public int type;

    /**
     * 用户 ID
     */
    public long userId ;
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUserObtainMedalList.Builder builder = LZPodcastBusinessPtlbuf.RequestUserObtainMedalList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Unset fields go out as 0, the Java default.
        builder.setUserId(userId);
        builder.setType(type);
        return builder.build().toByteArray();
    }
}
