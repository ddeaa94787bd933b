/*
 * Parses the reply bytes as a ResponseGetVoiceGiftInfo into the typed response field inherited
 * from ProtoScene and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GetVoiceGiftInfoScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 only for malformed protobuf data; other exceptions are not caught here and reach the
        // caller.
        int errorCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGetVoiceGiftInfo.parseFrom(data);
            errorCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
        }
        return errorCode;
    }
}
