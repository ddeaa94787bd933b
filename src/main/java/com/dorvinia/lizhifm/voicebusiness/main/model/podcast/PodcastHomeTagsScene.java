/*
 * Decodes a ResponsePodcastHomeTags from the reply bytes, stores it in response and returns the
 * rcode carried by that message.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PodcastHomeTagsScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastHomeTags.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Parse errors are handled locally and turned into -1, leaving response unchanged.
            return -1;
        }
    }
}
