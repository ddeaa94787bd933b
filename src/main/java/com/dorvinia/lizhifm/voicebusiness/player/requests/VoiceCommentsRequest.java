/*
 * Client packet serializing a RequestVoiceComments protobuf with the request head and a voice id.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceCommentsRequest extends BaseClientPacket {
    public long voiceId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceComments.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceComments.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // voiceId is always set, and is 0 if the caller never assigned it.
        builder.setVoiceId(voiceId);
        return builder.build().toByteArray();
    }
}
