/*
 * Serializes a request to send a fans notification for the live session in liveId, together with
 * the standard request head; liveId is written even when left at 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SendFansNotifyScene extends BaseClientPacket {
    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestSendFansNotify.Builder builder = LZLiveBusinessPtlbuf.RequestSendFansNotify.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
