/*
 * Reads reply bytes into a ResponseSaveHomeTagsManualSequence held in response and returns the
 * rcode it carries.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class SaveHomeTagsManualSequenceScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Failure path: nothing is assigned to response, the error is passed to
            // ExceptionHandler and -1 goes back to the caller.
            return -1;
        }
    }
}
