/*
 * Builds the fun-mode guest operation request. write() puts the shared header, liveId and the
 * operation code into a protobuf builder and returns its encoded bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeGuestOperationRequest extends BaseClientPacket {
    public long liveId;
    /**
     * Passed through unchecked, so any int value reaches the message as is.
     */
    public int operation;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeGuestOperation.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeGuestOperation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        return builder.build().toByteArray();
    }
}
