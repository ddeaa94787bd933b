/*
 * Decodes the trade-voice reply into the inherited typed response field and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 和语音付费相关的接口
 */
public class TradeVoiceScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseTradeVoice> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 when any exception occurs during parsing; the exception goes to the debug log and
        // response stays unchanged.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseTradeVoice.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
