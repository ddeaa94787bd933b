/*
 * Serializes a request for a location-based page, keyed by pageKey.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

/**
 * lbs 界面 request
 */

public class LbsPageRequest extends BaseClientPacket {

    public String pageKey;

    @Override
    public byte[] write() {
        LZAdBusinessPtlbuf.RequestLbsPage.RequestLbsPageBuilder builder = LZAdBusinessPtlbuf.RequestLbsPage.newBuilder();
        // pageKey is carried in the ip field. When it is null the field is skipped and the request
        // holds only its head.
        if (pageKey != null) {
            builder.setIp(pageKey);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
