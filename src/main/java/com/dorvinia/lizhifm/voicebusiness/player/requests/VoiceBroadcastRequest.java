/*
 * Client packet serializing a RequestVoiceBroadcast protobuf from a broadcast id, a user id and a
 * timestamp.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceBroadcastRequest extends BaseClientPacket {
    public long broadcastId;
    public long userId;
    public long timestamp;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceBroadcast.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceBroadcast.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // All three longs are set on every write, with 0 for any that was never assigned.
        builder.setBroadcastId(broadcastId);
        builder.setUserId(userId);
        builder.setTimestamp(timestamp);
        return builder.build().toByteArray();
    }
}
