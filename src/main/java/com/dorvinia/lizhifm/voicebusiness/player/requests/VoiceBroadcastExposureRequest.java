/*
 * Client packet serializing a RequestVoiceBroadcastExposure protobuf holding the request head and
 * one broadcast id.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceBroadcastExposureRequest extends BaseClientPacket {
    public long broadcastId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceBroadcastExposure.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceBroadcastExposure.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // broadcastId is set unconditionally, so a field that was never assigned is sent as 0.
        builder.setBroadcastId(broadcastId);
        return builder.build().toByteArray();
    }
}
