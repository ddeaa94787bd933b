/*
 * Parses the trend live-card list reply: parseResponse decodes the bytes into response14 and
 * returns its rcode, or -1 when decoding throws.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TrendLiveCardListResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseTrendLiveCardList response14;

    @Override
    public int parseResponse(byte[] bytes) {
        // -1 marks a failed parse. The exception is only logged, and response14 keeps its previous
        // value, which is null before the first success.
        int rcode = -1;
        try {
            response14 = LZLiveBusinessPtlbuf.ResponseTrendLiveCardList.parseFrom(bytes);
            rcode = response14.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
