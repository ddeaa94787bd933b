/*
 * Serializes a voice id and a radio id, with a request head from RequestHeaders, into the bytes of
 * a RequestAudioRadioContributed protobuf message.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class AudioRadioContributedRequest extends BaseClientPacket {
    public long voiceId;
    public long radioId;
    public long startTime;
    public long endTime;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestAudioRadioContributed.Builder builder = LZRadioOptionsPtlbuf.RequestAudioRadioContributed.newBuilder();
        // The caller's voiceId goes into the message's audio id field, so the two names carry the
        // same value.
        builder.setAudioId(voiceId);
        builder.setRadioId(radioId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
