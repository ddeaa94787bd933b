/*
 * Serializes the trend voice-card list request, which carries only the shared head from
 * RequestHeaders, into protobuf bytes for sending. The head is rebuilt on every write call.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class TrendVoiceCardListRequest extends BaseClientPacket {

    public TrendVoiceCardListRequest() {

    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestTrendVoiceCardList.Builder builder = LZPodcastBusinessPtlbuf.RequestTrendVoiceCardList.newBuilder();

        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
