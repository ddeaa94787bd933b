/*
 * Encodes a request for the user's parcel items, carrying the shared head and a cursor, into
 * RequestLiveParcelItems bytes.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveParcelItemsRequest extends BaseClientPacket {
    public String cursor;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveParcelItems.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveParcelItems.newBuilder();
        // The head is rebuilt for every write, so each serialization picks up the current header
        // values.
        builder.setHead(RequestHeaders.buildHead());
        builder.setCursor(cursor);
        return builder.build().toByteArray();
    }

}
