/*
 * Serializes a recommended-live request from the shared head plus an optional tag and an optional
 * list of live ids.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

/**
 * 直播间推荐
 */

public class RecommendLiveListRequest extends BaseClientPacket {

    public String tag;
    public List<Long> liveIds;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestRecommendLiveList.Builder builder = LZLiveBusinessPtlbuf.RequestRecommendLiveList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        if(tag != null) {
            builder.setTag(tag);
        }

        // A null or empty list leaves the repeated field empty; otherwise every id is appended in
        // list order.
        if(liveIds != null && liveIds.size() >0 ) {
            builder.addAllLiveIds(liveIds);
        }
        return builder.build().toByteArray();
    }
}
