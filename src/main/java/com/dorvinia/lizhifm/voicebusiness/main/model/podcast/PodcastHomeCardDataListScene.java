/*
 * Parses reply bytes into a ResponsePodcastHomeCardDataList stored in the inherited response field
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PodcastHomeCardDataListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Only a thrown exception reaches here; the caller gets -1 and response stays as it
            // was before the call.
            return -1;
        }
    }
}
