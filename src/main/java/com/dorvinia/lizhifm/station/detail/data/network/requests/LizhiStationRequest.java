/*
 * Outgoing packet for one station query: write() copies stationId and userId into a
 * RequestLizhiStation protobuf with a common header and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.station.detail.data.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class LizhiStationRequest extends BaseClientPacket {

    /**
     * Both ids are primitives, so an id that is never set is sent as 0.
     */
    public long stationId;
    public long userId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestLizhiStation.Builder builder = LZPodcastBusinessPtlbuf.RequestLizhiStation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
