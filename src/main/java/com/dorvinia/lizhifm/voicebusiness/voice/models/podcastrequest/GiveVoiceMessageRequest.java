/*
 * Serializes a voice id, an integer give type and a message text into a RequestGiveVoice protobuf
 * message with the inherited packet head.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GiveVoiceMessageRequest extends BaseClientPacket {


    public long voiceId;

    public int giveType;

    public String message;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestGiveVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestGiveVoice.newBuilder();
        builder.setVoiceId(voiceId);
        builder.setGiveType(giveType);
        // message is set without a check, so it must be non-null here, because protobuf string
        // setters reject null.
        builder.setMessage(message);
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }

}
