/*
 * Decodes bytes into ResponseLiveUserInfo, stores it in response, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveUserInfoScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLiveUserInfo response;

    @Override
    public int parseResponse(byte[] data) {
        // The catch block is empty, so on any exception nothing is logged and only this -1 signals
        // the failure.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveUserInfo.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;

    }

}
