/*
 * Decodes a ResponseVoiceBroadcastExposure into the inherited response field and returns its rcode
 * as the parse result.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceBroadcastExposureResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceBroadcastExposure> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseVoiceBroadcastExposure.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            // Any parse exception is logged at debug level and yields -1.
            return -1;
        }
    }
}
