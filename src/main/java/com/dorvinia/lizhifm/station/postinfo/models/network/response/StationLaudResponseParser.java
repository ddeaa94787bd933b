/*
 * Decodes the laud action reply into the inherited response field and returns its rcode.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the laud action response; returns its rcode, or -1 if it cannot be parsed.
 */
public class StationLaudResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> {
    @Override
    public int parseResponse(byte[] buffer) {
        // Default result for a buffer that fails to parse. For example, when parseFrom throws on a
        // truncated buffer, -1 comes back.
        int ret = -1;

        try {
            response = LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction.parseFrom(buffer);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
