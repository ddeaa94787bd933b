/*
 * Decodes a reply into a ResponseSimilarLiveCard stored in response110 and returns its rcode. If
 * parsing fails, -1 is returned instead.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SimilarLiveCardScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseSimilarLiveCard response110;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            response110 = LZLiveBusinessPtlbuf.ResponseSimilarLiveCard.parseFrom(data);
            rcode = response110.getRcode();
        } catch (Exception e) {
            // Parse failures here are logged at error level before -1 is returned, and response110
            // keeps its previous value.
            LogUtils.error(e);
            rcode = -1;
        }
        return rcode;
    }
}
