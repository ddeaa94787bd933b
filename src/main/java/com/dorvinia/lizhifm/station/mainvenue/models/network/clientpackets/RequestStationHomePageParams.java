/*
 * Client packet whose serialized RequestStationHomePageParams message carries only the common
 * request head, so there are no fields to set before write.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RequestStationHomePageParams extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestStationHomePageParams.Builder request = LZPodcastBusinessPtlbuf.RequestStationHomePageParams.newBuilder();
        request.setHead(RequestHeaders.buildHead());
        return request.build().toByteArray();
    }
}
