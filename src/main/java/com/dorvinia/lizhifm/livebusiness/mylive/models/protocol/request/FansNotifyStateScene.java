/*
 * Serializes a fans notification state query whose only content is the request head, so an
 * instance can be written without setting any field.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FansNotifyStateScene extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestFansNotifyState.Builder builder = LZLiveBusinessPtlbuf.RequestFansNotifyState.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
