/*
 * Encodes a RequestVoiceOperationActivity protobuf holding only a request head and the voice id,
 * and returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceOperationActivityRequest extends BaseClientPacket {
    public long voiceId;

    public VoiceOperationActivityRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceOperationActivity.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceOperationActivity.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setVoiceId(voiceId);
        return builder.build().toByteArray();
    }
}
