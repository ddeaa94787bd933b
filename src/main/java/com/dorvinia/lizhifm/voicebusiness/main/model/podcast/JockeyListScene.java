/*
 * Decodes reply bytes as a ResponseJockeyList, stores the result in response and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class JockeyListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJockeyList> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseJockeyList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            // The exception is swallowed after ExceptionHandler.handle, leaving the previously
            // stored response in place.
            ExceptionHandler.handle(e);
            return -1;
        }
    }
}
