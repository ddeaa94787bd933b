/*
 * Serializes a request to clear fun-mode charm for one live room. write() stamps the shared
 * request header, copies liveId and returns the protobuf bytes, so liveId must be set before
 * write() runs.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ClearCharmData extends BaseClientPacket {
    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeClearCharm.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeClearCharm.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
