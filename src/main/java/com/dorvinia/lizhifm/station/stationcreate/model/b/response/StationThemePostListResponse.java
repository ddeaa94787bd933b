/*
 * Decodes the reply to a theme post list request into the inherited response field and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class StationThemePostListResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> {
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 when parseFrom or getRcode throws; the exception is only logged.
        int rCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseStationThemePostList.parseFrom(data);
            rCode = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rCode;
    }
}
