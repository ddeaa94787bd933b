/*
 * Decodes a reply into a ResponseRecommendLiveList stored in response109 and returns its rcode.
 * When parsing fails, the error is logged and -1 is returned instead.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendLiveListResponseScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseRecommendLiveList response109;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            // If parseFrom throws, response109 keeps its previous value, which is null on a new
            // instance.
            response109 = LZLiveBusinessPtlbuf.ResponseRecommendLiveList.parseFrom(data);
            rcode = response109.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
