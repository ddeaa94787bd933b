/*
 * Parses the reply into a ResponseJockeyInfo message held in response and returns that message's
 * rcode, or -1 when parsing fails.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class JockeyInfoScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJockeyInfo> {


    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseJockeyInfo.parseFrom(bArr);
            // The server's rcode is passed through unchanged; no other mapping is applied here.
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return -1;
        }
    }
}
