/*
 * Serializes a request for the latest PK info, made of the common head and the public page field.
 * Callers set page before write(); if left unset it goes out as 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LatestPkInfoRequest extends BaseClientPacket {

    public int page;

    @Override
    public byte[] write() {
        return LZLiveBusinessPtlbuf.RequestMyLatestPKInfo.newBuilder()
                .setPage(page)
                .setHead(RequestHeaders.buildHead())
                .build()
                .toByteArray();
    }
}
