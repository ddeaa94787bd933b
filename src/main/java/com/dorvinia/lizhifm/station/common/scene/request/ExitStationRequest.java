/*
 * Serializes an exit-station request. write builds the protobuf message from a standard request
 * head and the public stationId field, then returns its bytes.
 */
package com.dorvinia.lizhifm.station.common.scene.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 *
 * 退出电台请求
 */
public class ExitStationRequest extends BaseClientPacket {

    /**
     * Set this before write is called; if it is left unset, it is serialized as 0.
     */
    public long stationId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestExitLizhiStation.Builder builder = LZPodcastBusinessPtlbuf.RequestExitLizhiStation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setStationId(stationId);
        return builder.build().toByteArray();
    }

}
