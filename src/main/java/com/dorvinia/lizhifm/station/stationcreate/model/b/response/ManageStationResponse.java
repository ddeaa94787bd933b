/*
 * Decodes the reply to a station-manage request: the bytes are parsed into the inherited response
 * field, and the rcode it carries is returned to the caller.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageStationResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseManageLizhiStation> {
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if parsing throws, so a parse failure yields -1.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseManageLizhiStation.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rcode;
    }
}
