/*
 * Serializes a follow-tab notify request that holds nothing but the shared head from
 * RequestHeaders.buildHead, built fresh on each write call.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 请求 关注通知接口信息
 */

public class FollowTabNotifyMsgRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestFollowTabNotifyMsg.Builder builder = LZLiveBusinessPtlbuf.RequestFollowTabNotifyMsg.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
