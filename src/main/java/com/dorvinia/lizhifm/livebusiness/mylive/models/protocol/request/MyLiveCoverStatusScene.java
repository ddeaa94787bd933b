/*
 * Serializes a cover status query that holds only the standard request head, so there are no
 * fields to fill before write().
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestMyLiveCoverStatus;

/**
 * 封面状态
 */
public class MyLiveCoverStatusScene extends BaseClientPacket {

    @Override
    public byte[] write() {
        RequestMyLiveCoverStatus.Builder builder = RequestMyLiveCoverStatus.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
