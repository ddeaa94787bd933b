/*
 * Serializes a request for the caller's live list, with the request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class MyLivesScene extends BaseClientPacket {
    public int page;

    @Override
    public byte[] write() {
        LZLivePtlbuf.RequestMyLives.Builder builder = LZLivePtlbuf.RequestMyLives.newBuilder();
        // The page value is written into the request's state field; 0 is sent if page was never
        // assigned.
        builder.setState(page);

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
