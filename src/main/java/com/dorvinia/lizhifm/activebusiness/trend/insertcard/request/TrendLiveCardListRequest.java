/*
 * Serializes the trend live-card list request: write fills in the shared request head and the
 * cursor and returns the protobuf bytes.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class TrendLiveCardListRequest extends BaseClientPacket {

    /**
     * Always written, so a field left unset goes out as 0.
     */
    public int cursor;

    public TrendLiveCardListRequest() {

    }

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestTrendLiveCardList.Builder builder = LZLiveBusinessPtlbuf.RequestTrendLiveCardList.newBuilder();

        builder.setHead(RequestHeaders.buildHead());

        builder.setCursor(cursor);

        return builder.build().toByteArray();
    }
}
