/*
 * Wraps a single keyword in an LZPodcastBusinessPtlbuf.RequestRecentlyVisited message with the
 * request head and returns the encoded bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RecentlyVisitedRequest extends BaseClientPacket {
    public String keyword;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestRecentlyVisited.Builder builder = LZPodcastBusinessPtlbuf.RequestRecentlyVisited.newBuilder();
        // keyword must be non-null before write(), because generated protobuf setters throw
        // NullPointerException on null.
        builder.setKeyword(keyword);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
