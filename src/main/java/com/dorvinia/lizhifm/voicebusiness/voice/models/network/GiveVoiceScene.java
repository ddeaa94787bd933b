/*
 * Reads the give-voice reply into the inherited response field and returns the message's rcode to
 * the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GiveVoiceScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGiveVoice> {

    @Override
    public int parseResponse(byte[] data) {
        // Malformed input leaves response as it was and yields -1; any other exception propagates.
        int errorCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGiveVoice.parseFrom(data);
            errorCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
        }
        return errorCode;
    }
}
