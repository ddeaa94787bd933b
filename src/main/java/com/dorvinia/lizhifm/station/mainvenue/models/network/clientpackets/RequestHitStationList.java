/*
 * Client packet that serializes a RequestHitStationList protobuf containing the common request
 * head, the tag and the page.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RequestHitStationList extends BaseClientPacket {

    /**
     * Builds a new message each time from the current fields, so set them beforehand. A null tag
     * makes the protobuf setter throw NullPointerException.
     */
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestHitStationList.Builder request = LZPodcastBusinessPtlbuf.RequestHitStationList.newBuilder();
        request.setHead(RequestHeaders.buildHead());
        request.setTag(tag);
        request.setPage(page);
        return request.build().toByteArray();
    }

    public String tag;
    /**
     * Defaults to 0 if it is never set and is passed through without checks.
     */
    public int page;

}
