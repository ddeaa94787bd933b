/*
 * Serializes the fun-mode end request for one live room. write() adds the shared request header
 * and liveId, read at call time, and returns the built protobuf message as bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class EndFunModeData extends BaseClientPacket {
    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveEndFunModeResult.Builder builder = LZLiveBusinessPtlbuf.RequestLiveEndFunModeResult.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
