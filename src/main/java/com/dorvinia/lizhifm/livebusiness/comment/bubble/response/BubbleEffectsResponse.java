/*
 * Parses the server's bubble-effects reply, keeps the decoded message in responseBubbleEffects and
 * returns its rcode as the result.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BubbleEffectsResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects responseBubbleEffects;

    @Override
    public int parseResponse(byte[] response){
        int rcode;
        try {
            responseBubbleEffects = LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects.parseFrom(response);
            rcode = responseBubbleEffects.getRcode();
        } catch (Exception e) {
            LogUtils.warn(e);
            rcode = -1;
        }
        return rcode;
    }
}
