/*
 * Reads reply bytes as a ResponsePodcastProgramTags message, assigns it to response and returns
 * its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PodcastProgramTagsScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastProgramTags.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // When parseFrom throws, nothing is assigned, so response still holds any earlier
            // message and -1 is returned.
            return -1;
        }
    }
}
