/*
 * Encodes a like-moment guest selection for a live room. write() sets the shared header, liveId,
 * operation and userId, adds the target user only when one is given, and returns the protobuf
 * bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeLikeMomentSelectGuestRequest extends BaseClientPacket {
    public int operation;
    public long liveId;
    public long userId;
    public long targetUserId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSelectGuest.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSelectGuest.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        builder.setUserId(userId);
        // A targetUserId of 0 or below leaves the field unset rather than sending it.
        if (targetUserId > 0) {
            builder.setTargetUserId(targetUserId);
        }
        return builder.build().toByteArray();
    }
}
