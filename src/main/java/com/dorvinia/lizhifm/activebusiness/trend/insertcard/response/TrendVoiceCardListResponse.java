/*
 * Parses the trend voice-card list reply: parseResponse decodes the bytes into response15 and
 * returns its rcode, or -1 when decoding throws.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TrendVoiceCardListResponse extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList response15;

    @Override
    public int parseResponse(byte[] bytes) {
        // -1 marks a failed parse. The exception is only logged, and response15 keeps its previous
        // value, which is null before the first success.
        int rcode = -1;
        try {
            response15 = LZPodcastBusinessPtlbuf.ResponseTrendVoiceCardList.parseFrom(bytes);
            rcode = response15.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
