/*
 * Encodes a RequestVoicePlaylistGuide protobuf holding the voice id and a request head, and
 * returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoicePlaylistGuideRequest extends BaseClientPacket {
    public long voiceId;

    public VoicePlaylistGuideRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestVoicePlaylistGuide.Builder builder = LZPodcastBusinessPtlbuf.RequestVoicePlaylistGuide.newBuilder();
        builder.setVoiceId(voiceId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
