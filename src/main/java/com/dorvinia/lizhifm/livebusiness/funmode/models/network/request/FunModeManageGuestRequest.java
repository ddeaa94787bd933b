/*
 * Encodes a guest management request that names one user in a live room. write() adds the shared
 * header, liveId, operation and userId to a protobuf builder and returns the serialized bytes.
 * Unlike the like-moment request, userId is always written, even when it is 0.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeManageGuestRequest extends BaseClientPacket {
    public int operation;
    public long liveId;
    public long userId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeManageGuest.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeManageGuest.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
