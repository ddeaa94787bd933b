/*
 * Serializes a similar-live-card request from the shared head, liveId and count, all read when
 * write runs.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 相似直播卡片请求
 */
public class SimilarLiveCardRequest extends BaseClientPacket {

    public long liveId;
    public int count;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestSimilarLiveCard.Builder builder = LZLiveBusinessPtlbuf.RequestSimilarLiveCard.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Both values are set unconditionally, so an unassigned count goes out as an explicit 0
        // rather than being omitted.
        builder.setLiveId(liveId);
        builder.setCount(count);
        return builder.build().toByteArray();
    }
}
