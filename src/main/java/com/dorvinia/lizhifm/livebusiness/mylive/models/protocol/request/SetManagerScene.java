/*
 * Serializes a manager role change in a live room, sending role and liveId with the request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SetManagerScene extends BaseClientPacket {
    /**
     * 被操作用户id
     */
    public long userId;
    /**
     * 直播ID
     */
    public long liveId;
    /**
     * 设置状态
     */
    public int role;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveSetManager.Builder builder = LZLiveBusinessPtlbuf.RequestLiveSetManager.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // role is written as the raw int the caller assigned, and is 0 if never set.
        builder.setRole(role);
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
