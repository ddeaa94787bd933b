/*
 * Reads a ResponseJockeyListTags from the reply bytes into response and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class JockeyListTagsScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJockeyListTags> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseJockeyListTags.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // -1 signals a decoding failure; the response field is left as it was before this
            // call.
            return -1;
        }
    }
}
