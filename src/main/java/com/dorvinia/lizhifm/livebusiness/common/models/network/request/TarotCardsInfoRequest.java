/*
 * Serializes a tarot cards info request, made of the head and an optional query string, into
 * RequestTarotCardsInfo bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestTarotCardsInfo;

public class TarotCardsInfoRequest extends BaseClientPacket {
    public String query;

    @Override
    public byte[] write() {
        RequestTarotCardsInfo.Builder builder = RequestTarotCardsInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null query is left out, because protobuf setters reject null.
        if (query != null) {
            builder.setQuery(query);
        }
        return builder.build().toByteArray();
    }
}
