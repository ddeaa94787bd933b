/*
 * Serializes a request for one medal's detail: the shared request head and medalId, read at the
 * moment write runs.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 获取我的一枚勋章明细
 */
public class MyFanMedalDetailRequest extends BaseClientPacket {

    public long medalId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestMyFanMedalDetail.Builder builder = LZLiveBusinessPtlbuf.RequestMyFanMedalDetail.newBuilder();
        // medalId is set even when it is left at 0.
        builder.setHead(RequestHeaders.buildHead()).setMedalId(medalId);
        return builder.build().toByteArray();
    }
}
