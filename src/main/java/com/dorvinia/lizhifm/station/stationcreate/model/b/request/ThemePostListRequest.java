/*
 * Serializes a station id, a theme and a page position into a RequestStationThemePostList message
 * with the standard request head, and returns the bytes for sending.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ThemePostListRequest extends BaseClientPacket {

    public long stationId;
    public String theme;
    public int pageIndex;
    public int pageSize;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestStationThemePostList.Builder builder = LZPodcastBusinessPtlbuf.RequestStationThemePostList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        // emptyIfNull turns a null theme into a string before it reaches the builder, because
        // protobuf string setters reject null.
        builder.setTheme(StringUtils2.emptyIfNull(theme));
        // Both paging values are passed through as they are, with no range check.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        return builder.build().toByteArray();
    }
}
