/*
 * Serializes a user id and a request head into a RequestMyVoiceBoughtInfo protobuf message.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MyVoiceBoughtInfoRequest extends BaseClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestMyVoiceBoughtInfo.Builder builder = LZPodcastBusinessPtlbuf.RequestMyVoiceBoughtInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // userId is sent as is, so an unassigned field goes out as 0.
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
