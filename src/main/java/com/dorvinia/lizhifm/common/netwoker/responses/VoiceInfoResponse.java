/*
 * Parses the reply bytes as a ResponseVoiceInfo into the typed response field and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceInfoResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> {

    @Override
    public int parseResponse(byte[] resp) {
        // Stays -1 when decoding fails. For example, a valid reply carrying rcode 0 returns 0.
        int retCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseVoiceInfo.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception before returning -1.
            LogUtils.error(e);
        }
        return retCode;
    }
}
