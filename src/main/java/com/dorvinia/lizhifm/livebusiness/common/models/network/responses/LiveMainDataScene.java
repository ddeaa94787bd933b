/*
 * Turns the response bytes into a ResponseLiveMainData, stored in response, and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveMainDataScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveMainData response;
    @Override
    public int parseResponse(byte[] data) {
        // Returned as -1 when parseFrom or getRcode throws. The exception is logged at debug level
        // and swallowed here.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveMainData.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
