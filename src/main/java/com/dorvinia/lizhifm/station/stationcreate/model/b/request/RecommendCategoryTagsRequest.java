/*
 * Builds a RequestStationRecommendCategoryTags message that holds only the standard request head,
 * and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RecommendCategoryTagsRequest extends BaseClientPacket {

    public int recommendType = 0;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestStationRecommendCategoryTags.Builder builder = LZPodcastBusinessPtlbuf.RequestStationRecommendCategoryTags.newBuilder();
        // The head is built anew on every write() call, and no field of this object goes into the
        // message.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
