/*
 * Serializes a PK info request for one user. Callers set the public userId field, then write()
 * adds the common request head and returns the protobuf bytes; an unset userId is sent as 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class PkInfoRequest extends BaseClientPacket {

    public long userId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLivePKInfo.Builder builder = LZLiveBusinessPtlbuf.RequestLivePKInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setUserId(userId);
        return builder.build().toByteArray();
    }
}
