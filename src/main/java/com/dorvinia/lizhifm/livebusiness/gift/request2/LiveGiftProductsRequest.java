/*
 * Encodes a gift product listing for one category, with an optional page token, into
 * RequestLiveGiftProducts bytes.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftProductsRequest extends BaseClientPacket {
    public int categoryId;
    public String pageToken;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGiftProducts.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveGiftProducts.newBuilder();
        // categoryId is always written; an unassigned value is sent as 0.
        builder.setHead(RequestHeaders.buildHead())
                .setCategoryId(categoryId);
        // A null token leaves the field unset instead of making the protobuf setter throw.
        if (pageToken!=null){
            builder.setPageToken(pageToken);
        }
        return builder.build().toByteArray();
    }

}
