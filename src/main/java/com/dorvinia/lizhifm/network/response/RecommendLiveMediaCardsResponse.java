/*
 * Decodes a recommended live media cards reply, keeping the message in a public field for callers
 * to read after parseResponse returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendLiveMediaCardsResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards responseRecommendLiveMediaCards;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseRecommendLiveMediaCards = LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards.parseFrom(buffer);
           return responseRecommendLiveMediaCards.getRcode();
        } catch (Exception x) {
            // Catching Exception means any failure, not only malformed bytes, is logged as an
            // error and mapped to -1.
            LogUtils.error(x);
        }
        return -1;
    }
}
