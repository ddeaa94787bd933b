/*
 * Decodes the comment list reply into the inherited response field and returns its rcode, falling
 * back to -1.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the comment list response; returns its rcode, or -1 if it cannot be parsed.
 */
public class PostCommentListResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePostCommentList> {
    @Override
    public int parseResponse(byte[] buffer) {
        int ret = -1;

        try {
            response = LZPodcastBusinessPtlbuf.ResponsePostCommentList.parseFrom(buffer);
            // Reached only after a successful parse, so rcode is read from the freshly decoded
            // message.
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;    }
}
