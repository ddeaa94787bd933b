/*
 * Parses the by-tag live-card reply: parseResponse decodes the bytes into response13 and returns
 * its rcode, or -1 when decoding throws.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveCardListByTagResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveCardListByTag response13;

    @Override
    public int parseResponse(byte[] bytes) {
        // -1 marks a failed parse. The exception is only logged, and response13 keeps its previous
        // value, which is null before the first success.
        int rcode = -1;
        try {
            response13 = LZLiveBusinessPtlbuf.ResponseLiveCardListByTag.parseFrom(bytes);
            rcode = response13.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
