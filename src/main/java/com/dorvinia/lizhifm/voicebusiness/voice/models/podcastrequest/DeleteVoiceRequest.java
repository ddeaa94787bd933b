/*
 * Builds a RequestDeleteVoice protobuf message that carries one voice id plus a request head, and
 * returns it as bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class DeleteVoiceRequest extends BaseClientPacket {

    public long voiceId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestDeleteVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestDeleteVoice.newBuilder();
        // voiceId is written as is, including its default of 0 when the caller never sets it.
        builder.setVoiceId(voiceId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
