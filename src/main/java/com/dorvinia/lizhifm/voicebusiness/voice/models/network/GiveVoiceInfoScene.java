/*
 * Decodes a ResponseGiveVoiceInfo into the generic response field inherited from ProtoScene and
 * passes back the rcode it contains.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GiveVoiceInfoScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo> {

    @Override
    public int parseResponse(byte[] data) {
        // Returned as -1 when the bytes are not a valid message, because only
        // InvalidProtocolBufferException is caught.
        int errorCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo.parseFrom(data);
            errorCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
        }
        return errorCode;
    }
}
