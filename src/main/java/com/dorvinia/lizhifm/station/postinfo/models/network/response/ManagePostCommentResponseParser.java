/*
 * Decodes the comment management reply into the inherited response field and returns its rcode.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the comment management response; returns its rcode, or -1 if it cannot be parsed.
 */
public class ManagePostCommentResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseManagePostComment> {
    @Override
    public int parseResponse(byte[] buffer) {
        int ret = -1;

        // Any exception from decoding is logged at debug level and swallowed. The assignment never
        // runs in that case, so response keeps whatever it held before.
        try {
            response = LZPodcastBusinessPtlbuf.ResponseManagePostComment.parseFrom(buffer);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
