/*
 * Parses the token reply into the inherited typed response field and returns the rcode it
 * contains.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 语音付费的token
 */
public class VoiceTradeTokenScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 when parsing throws for any reason; the exception goes only to the debug log.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
