/*
 * Decodes the reply into a ResponseCheckUploadVoiceStatus, stored in the response field typed by
 * the class's type argument, and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CheckUploadVoiceStatusScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseCheckUploadVoiceStatus> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseCheckUploadVoiceStatus.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Parse failures go to the debug log instead of the error log, and -1 is returned.
            LogUtils.debug(e);
        }
        return retCode;
    }
}
