/*
 * Decodes a ResponseHomeCardBehaviorReport from the reply bytes into the inherited response field
 * and returns the decoded rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class HomeCardBehaviorReportScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Reached only when parseFrom throws, so response is not overwritten on this path and
            // still holds any earlier message.
            return -1;
        }
    }
}
