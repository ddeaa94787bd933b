/*
 * Produces a RequestGiveVoice message that holds nothing but the inherited packet head, then
 * returns its bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 送声音请求
 */
public class GiveVoiceRequest extends BaseClientPacket {


    @Override public byte[] write() {
        // This uses the same message type as the voice-id-and-message request, but only the head
        // is filled in.
        LZPodcastBusinessPtlbuf.RequestGiveVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestGiveVoice.newBuilder();
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }

}
