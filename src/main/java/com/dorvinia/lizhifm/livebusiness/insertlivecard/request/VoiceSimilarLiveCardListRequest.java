/*
 * Serializes the request for live cards similar to one live into protobuf bytes.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class VoiceSimilarLiveCardListRequest extends BaseClientPacket {

    public long liveId;
    // optional, left out of the request when null
    public String sourceTag;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestVoiceSimilarLiveCardList.Builder builder = LZLiveBusinessPtlbuf.RequestVoiceSimilarLiveCardList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Always written, so a liveId that was never set goes out as 0.
        builder.setLiveId(liveId);
        // An empty string is still sent, because only null is checked.
        if (sourceTag != null) {
            builder.setSourceTag(sourceTag);
        }
        return builder.build().toByteArray();
    }
}
