/*
 * Decodes the reply into a ResponseUploadHumanVoice stored in the typed response field and returns
 * the message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadHumanVoiceResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUploadHumanVoice> {


    @Override
    public int parseResponse(byte[] resp) {
        // Only overwritten after parseFrom succeeds, so -1 marks an undecodable payload.
        int retCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUploadHumanVoice.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // The exception goes to the debug log.
            LogUtils.debug(e);
        }
        return retCode;
    }
}
