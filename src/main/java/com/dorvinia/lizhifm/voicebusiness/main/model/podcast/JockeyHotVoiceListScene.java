/*
 * Builds a ResponseJockeyHotVoiceList from the raw reply bytes, assigns it to response and returns
 * its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class JockeyHotVoiceListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList.parseFrom(bArr);
            // rcode is read only after the assignment succeeds, so it always comes from the newly
            // decoded message.
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return -1;
        }
    }
}
