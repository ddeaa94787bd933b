/*
 * Decodes a ResponseSimilarVoices reply into the typed response field and returns its rcode, or -1
 * if anything throws.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SimilarVoicesScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSimilarVoices> {

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseSimilarVoices.parseFrom(bytes);
            rCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception, then sets -1; response is left unchanged when parseFrom is what
            // failed.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
