/*
 * Decodes the reply as a ResponseRecommendPageEntranceStyle, stores it in response and returns the
 * rcode from that message.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class RecommendPageEntranceStyleScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Errors are reported through ExceptionHandler rather than thrown, and the caller gets
            // -1 while response keeps its prior value.
            return -1;
        }
    }
}
