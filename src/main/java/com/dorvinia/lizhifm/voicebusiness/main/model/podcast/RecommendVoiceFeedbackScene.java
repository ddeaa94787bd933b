/*
 * Decodes reply bytes into a ResponseRecommendVoiceFeedback and returns its rcode; the message is
 * stored in response222, so this parse never sets the inherited response field and readers must
 * use response222.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class RecommendVoiceFeedbackScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseRecommendVoiceFeedback> {

    // Holds the parsed result here instead of in the inherited response field
    public LZPodcastBusinessPtlbuf.ResponseRecommendVoiceFeedback response222;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response222 = LZPodcastBusinessPtlbuf.ResponseRecommendVoiceFeedback.parseFrom(bArr);
            return this.response222.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // A failed parse leaves response222 unchanged and returns -1 after reporting the
            // exception.
            return -1;
        }
    }
}
