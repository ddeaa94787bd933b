/*
 * Decodes reply bytes as a ResponseVoiceModuleList, keeps it in the inherited response field and
 * returns the message's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class VoiceModuleListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceModuleList> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseVoiceModuleList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // Only reached when parsing throws; -1 is returned and the previously stored response
            // stays in place.
            return -1;
        }
    }
}
