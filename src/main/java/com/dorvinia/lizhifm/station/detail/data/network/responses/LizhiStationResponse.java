/*
 * Parses the server's bytes into a ResponseLizhiStation, stores it in the inherited response field
 * and reports the rcode it carries.
 */
package com.dorvinia.lizhifm.station.detail.data.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LizhiStationResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseLizhiStation> {

    /**
     * Parses the response and returns its rcode, or -1 when parsing fails.
     */
    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            // If parseFrom throws, response keeps its previous value and the exception is only
            // logged, so callers should check for -1 before reading response.
            response = LZPodcastBusinessPtlbuf.ResponseLizhiStation.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
