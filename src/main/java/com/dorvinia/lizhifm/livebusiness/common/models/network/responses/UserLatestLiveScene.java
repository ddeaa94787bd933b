/*
 * Decodes bytes into ResponseUserLatestLive, stores it in response, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UserLatestLiveScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseUserLatestLive response;
    @Override
    public int parseResponse(byte[] data) {
        // The catch below is empty, so a failed parse yields this -1 silently, with no log.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseUserLatestLive.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }

}
