/*
 * Decodes the reply as a ResponsePodcastCardSectionList, saves it in response and returns the
 * message's rcode as the parse result.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PodcastCardSectionListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Failure path: the error is reported through ExceptionHandler, response keeps its old
            // value and -1 is returned.
            return -1;
        }
    }
}
