/*
 * Serializes a request for a single moment by id.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class MomentRequest extends BaseClientPacket {

    public long momentId;

    @Override
    public byte[] write() {
        LZMomentPtlbuf.RequestMoment.Builder builder = LZMomentPtlbuf.RequestMoment.newBuilder();
        // Only a negative momentId leaves the field unset. The default of 0 passes the check and
        // is sent.
        if (momentId >= 0) {
            builder.setMomentId(momentId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
