/*
 * Parses the reply to a voice property update into pbResponse and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UpdateVoicePropertyScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseUpdateVoiceProperty pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Any exception is swallowed without logging and -1 is returned.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseUpdateVoiceProperty.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
