/*
 * Serializes a request to close a live session, with the request head and an optional live id.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class CloseLiveScene extends BaseClientPacket {

    public long liveId;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestCloseLive.Builder builder = LZLivePtlbuf.RequestCloseLive.newBuilder();
        // Zero or negative ids are left unset, so the field is omitted from the encoded message.
        if (liveId>0)builder.setLiveId(liveId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
