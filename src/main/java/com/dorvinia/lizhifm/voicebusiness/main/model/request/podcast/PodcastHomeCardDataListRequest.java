/*
 * Serializes a request for one page of home card data, selected by cardType and continued by an
 * optional cursor.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPodcastHomeCardDataList;

public class PodcastHomeCardDataListRequest extends BaseClientPacket {
    public int cardType;
    public String cursor;

    @Override
    public byte[] write() {
        RequestPodcastHomeCardDataList.Builder builder = RequestPodcastHomeCardDataList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setCardType(cardType);
        // A null cursor leaves the field unset, because the generated setter rejects null. An
        // empty cursor is still set.
        if(cursor != null){
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
