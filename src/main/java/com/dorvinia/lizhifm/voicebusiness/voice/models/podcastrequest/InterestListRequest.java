/*
 * Serializes a RequestInterestList protobuf message that holds only a request head and a page
 * size.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class InterestListRequest extends BaseClientPacket {

    /**
     * The default page size of 12 is used by the no-argument constructor. The other constructor
     * replaces it without any range check.
     */
    int pageSize  = 12;

    public InterestListRequest() {

    }

    public InterestListRequest(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestInterestList.Builder builder = LZPodcastBusinessPtlbuf.RequestInterestList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setPageSize(pageSize);

        return builder.build().toByteArray();
    }
}
