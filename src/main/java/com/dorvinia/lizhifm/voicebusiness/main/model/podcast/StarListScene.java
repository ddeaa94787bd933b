/*
 * Parses the reply into a ResponseStarList message, assigns it to response and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class StarListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseStarList> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseStarList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Decoding errors end here as -1 instead of propagating, with response left unchanged.
            return -1;
        }
    }
}
