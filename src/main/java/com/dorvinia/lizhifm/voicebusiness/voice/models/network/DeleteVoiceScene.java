/*
 * Decodes the delete-voice reply into pbResponse and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class DeleteVoiceScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseDeleteVoice pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Any exception during parsing is swallowed silently, leaving -1 as the result and
        // pbResponse unchanged.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseDeleteVoice.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
