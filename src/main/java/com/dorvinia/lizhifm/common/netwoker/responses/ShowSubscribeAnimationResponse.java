/*
 * Parses the reply bytes as a ResponseShowSubscribeAnimation into response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ShowSubscribeAnimationResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation> {

    @Override
    public int parseResponse(byte[] resp) {
        // Remains -1 when parsing throws, so callers receive -1 for a payload that cannot be
        // decoded.
        int retCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception through LzLogger rather than LogUtils, which the other parsers
            // here use.
            LzLogger.error(e);
        }
        return retCode;
    }
}
