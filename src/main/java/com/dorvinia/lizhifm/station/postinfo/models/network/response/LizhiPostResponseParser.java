/*
 * Decodes a post response buffer into the inherited response field and reports its rcode.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the post response; returns its rcode, or -1 if it cannot be parsed.
 */
public class LizhiPostResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseLizhiPost> {
    @Override
    public int parseResponse(byte[] buffer) {
        // This stays -1 when decoding throws, so callers see a failure code. A real rcode of -1
        // cannot be told apart from a failure by this value alone.
        int ret = -1;

        try {
            response = LZPodcastBusinessPtlbuf.ResponseLizhiPost.parseFrom(buffer);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
