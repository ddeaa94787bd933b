/*
 * Encodes a RequestVoiceTradeToken protobuf holding a request head and the voice id, and returns
 * its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceTradeTokenRequest extends BaseClientPacket {
    public long voiceId;

    public VoiceTradeTokenRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoiceTradeToken.Builder builder = LZPodcastBusinessPtlbuf.RequestVoiceTradeToken.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setVoiceId(voiceId);
        return builder.build().toByteArray();
    }
}
