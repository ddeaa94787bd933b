/*
 * Turns raw response bytes into a ResponseGetLiveHotProgress, held in the public response field,
 * and returns the rcode that message carries.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetLiveHotProgressScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress response;
    @Override
    public int parseResponse(byte[] data) {
        // Starts at -1 so that an exception from parseFrom or getRcode falls through to this value
        // after a debug log.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
