/*
 * Serializes a cover approval info query that carries nothing but the head from
 * RequestHeaders.buildHead, so write() needs no prior setup.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestMyLiveCoverApprovalInfo;

/**
 * 封面审核信息
 */
public class CoverApprovalInfoScene extends BaseClientPacket {

    @Override
    public byte[] write() {
        RequestMyLiveCoverApprovalInfo.Builder builder = RequestMyLiveCoverApprovalInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
