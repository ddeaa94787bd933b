/*
 * Decodes the reply listing voices the user liked into the inherited response field and returns
 * its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceListMyLikeScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 if parsing throws; the exception is logged at debug level only.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
