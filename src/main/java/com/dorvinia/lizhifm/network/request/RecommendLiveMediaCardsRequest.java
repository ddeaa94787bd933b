/*
 * Serializes a recommended live cards query into protobuf bytes. tag and city are copied only when
 * non-null, while every numeric field is always set, so an unassigned one goes out as 0, and the
 * position as 0.0, 0.0.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Asks for a page of recommended live cards, near the given position when one is known.
 */
public class RecommendLiveMediaCardsRequest extends BaseClientPacket {
    public String tag;
    public int page;
    public int pageSize;
    public String city;
    public long liveId;
    public int type;
    public int count;
    public double longitude;
    public double latitude;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestRecommendLiveMediaCards.Builder builder = LZLiveBusinessPtlbuf.RequestRecommendLiveMediaCards.newBuilder();
        // Protobuf setters throw NullPointerException on a null string, so null leaves the field
        // unset; city below follows the same rule.
        if (tag != null) {
            builder.setTag(tag);
        }
        builder.setPage(page);
        builder.setPageSize(pageSize);
        if (city != null) {
            builder.setCity(city);
        }
        builder.setLiveId(liveId);
        builder.setType(type);
        builder.setCount(count);
        builder.setLongitude(longitude);
        builder.setLatitude(latitude);
        // The head is built inside write, so every serialization calls buildHead again.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
