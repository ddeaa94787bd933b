/*
 * Builds the protobuf body for a gift count list request from the shared request head and an
 * optional paging cursor.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftCountListRequest extends BaseClientPacket {
    
    public String cursor;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveGiftCountList.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveGiftCountList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Protobuf string setters throw on null, so a null cursor leaves the field unset rather
        // than failing the write.
        if (cursor!=null){
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }

}
