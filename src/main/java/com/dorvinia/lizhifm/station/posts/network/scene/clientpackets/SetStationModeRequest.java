/*
 * Packs a station id and a mode into RequestSetStationMode bytes with a fresh request head.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SetStationModeRequest extends BaseClientPacket {
    public long stationId;

    public int mode;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSetStationMode.Builder builder = LZPodcastBusinessPtlbuf.RequestSetStationMode.newBuilder();
        builder.setHead(RequestHeaders.buildHead());

        // A zero or negative stationId is omitted. mode is always set, so a mode of 0 is sent
        // explicitly.
        if (stationId > 0) {
            builder.setStationId(stationId);
        }

        builder.setMode(mode);

        return builder.build().toByteArray();
    }
}
