/*
 * Serializes a request to remove the moment given by momentId, attaching a head built inside
 * write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

/**
 * Removes a moment.
 */
public class RemoveMomentRequest extends BaseClientPacket {
    public long momentId;

    @Override
    public byte[] write() {
        LZMomentPtlbuf.RequestRemoveMoment.Builder builder = LZMomentPtlbuf.RequestRemoveMoment.newBuilder();
        // momentId is a primitive and always set, so a new instance sends 0 unless it is assigned.
        builder.setMomentId(momentId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
