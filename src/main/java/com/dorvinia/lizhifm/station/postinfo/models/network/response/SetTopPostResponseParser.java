package com.dorvinia.lizhifm.station.postinfo.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the pin post response; returns its rcode, or -1 if it cannot be parsed.
 */
public class SetTopPostResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSetTopPost> {
    @Override
    public int parseResponse(byte[] buffer) {
        // Left at -1 when the buffer cannot be parsed. The exception is logged and response is not
        // reassigned.
        int ret = -1;

        try {
            response = LZPodcastBusinessPtlbuf.ResponseSetTopPost.parseFrom(buffer);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
