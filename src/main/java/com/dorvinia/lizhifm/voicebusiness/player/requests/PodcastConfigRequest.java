/*
 * Client packet serializing a RequestPodcastConfig protobuf carrying the request head and the
 * configType field.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PodcastConfigRequest extends BaseClientPacket {
    public int configType;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPodcastConfig.Builder builder = LZPodcastBusinessPtlbuf.RequestPodcastConfig.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // configType is always set, so a field that was never assigned is sent as 0.
        builder.setConfigType(configType);
        return builder.build().toByteArray();
    }
}
