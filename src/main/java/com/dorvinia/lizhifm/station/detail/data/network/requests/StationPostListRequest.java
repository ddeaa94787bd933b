/*
 * Outgoing packet for one page of station posts: write() copies every public field into a
 * RequestStationPostList protobuf behind a common header and serializes it to bytes. The fields
 * must be set before write() is called.
 */
package com.dorvinia.lizhifm.station.detail.data.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class StationPostListRequest extends BaseClientPacket {

    public long stationId;
    public long postId;
    public long userId;
    public String keyword;
    public int sortType;
    public int page;
    public int pageSize;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestStationPostList.Builder builder = LZPodcastBusinessPtlbuf.RequestStationPostList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        builder.setPostId(postId);
        builder.setUserId(userId);
        // Protobuf string setters throw NullPointerException on null, so a null keyword is sent as
        // an empty string instead.
        builder.setKeyword(StringUtils2.emptyIfNull(keyword));
        builder.setSortType(sortType);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        return builder.build().toByteArray();
    }
}
