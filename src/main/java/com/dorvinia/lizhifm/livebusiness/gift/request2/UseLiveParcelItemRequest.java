/*
 * Encodes a request to use a parcel item in a live room, sending the item id, live room id and
 * count with the shared head.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UseLiveParcelItemRequest extends BaseClientPacket {
    public long itemId;
    public long liveId;
    public long count;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestUseLiveParcelItem.Builder builder =
                LZLiveBusinessPtlbuf.RequestUseLiveParcelItem.newBuilder();
        // All three ids and the count are always written; any left unassigned is sent as 0.
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setItemId(itemId);
        builder.setCount(count);
        return builder.build().toByteArray();
    }

}
