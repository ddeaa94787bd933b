/*
 * Parses the voice operation activity reply into the inherited response field and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoiceOperationActivityScene
        extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity> {

    @Override
    public int parseResponse(byte[] data) {
        // Assigned on both paths: the message's rcode when parsing succeeds, 0 when an
        // InvalidProtocolBufferException is caught and its stack trace printed.
        int errCode;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseVoiceOperationActivity.parseFrom(data);
            errCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            errCode = 0;
        }
        return errCode;
    }
}
