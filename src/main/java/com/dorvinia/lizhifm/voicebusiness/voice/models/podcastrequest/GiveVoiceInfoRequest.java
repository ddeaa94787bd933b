/*
 * Wraps a single voice id in a RequestGiveVoiceInfo protobuf message and serializes it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GiveVoiceInfoRequest extends BaseClientPacket {


    public long voiceId;


    @Override public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestGiveVoiceInfo.Builder builder = LZPodcastBusinessPtlbuf.RequestGiveVoiceInfo.newBuilder();
        builder.setVoiceId(voiceId);
        // The head comes from the inherited getPbHead rather than from RequestHeaders.buildHead,
        // which most requests here use.
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }

}
