/*
 * Decodes reply bytes into a ResponseDefaultChildrenTag message, stores it in the inherited
 * response field and returns that message's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class DefaultChildrenTagScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // On any parse exception the response field keeps its previous value and -1 is
            // returned.
            return -1;
        }
    }
}
