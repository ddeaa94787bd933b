/*
 * Parses reply bytes with the generated ResponseFeedbackFirstOption.parseFrom, keeps the message
 * in response and returns its rcode as the result.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class FeedbackFirstOptionScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            // Errors go to ExceptionHandler instead of propagating, so callers only see the -1
            // code.
            ExceptionHandler.handle(e);
            return -1;
        }
    }
}
