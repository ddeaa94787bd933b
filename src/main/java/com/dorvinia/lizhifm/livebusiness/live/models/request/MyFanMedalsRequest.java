/*
 * Serializes a fan-medal list request with the shared head and an optional page token.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 获取我的粉丝勋章列表
 */
public class MyFanMedalsRequest extends BaseClientPacket {

    public String pageToken;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestMyFanMedals.Builder builder = LZLiveBusinessPtlbuf.RequestMyFanMedals.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Generated protobuf setters reject null, so a null pageToken leaves the field unset
        // instead of throwing.
        if (pageToken != null) {
            builder.setPageToken(pageToken);
        }
        return builder.build().toByteArray();
    }
}
