/*
 * Parses the response bytes into ResponseLiveShareInfo, keeps it in response and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveShareInfoScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveShareInfo response;

    @Override
    public int parseResponse(byte[] data) {
        // Remains -1 when decoding throws. Response is then left unchanged because the assignment
        // never runs.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveShareInfo.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
