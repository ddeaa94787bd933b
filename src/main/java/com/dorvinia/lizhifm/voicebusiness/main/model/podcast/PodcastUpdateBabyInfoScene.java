/*
 * Decodes the reply into a ResponsePodcastUpdateBabyInfo message held in response and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PodcastUpdateBabyInfoScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastUpdateBabyInfo> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastUpdateBabyInfo.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // -1 marks a failed decode; the exception is passed to ExceptionHandler and not
            // rethrown.
            return -1;
        }
    }
}
