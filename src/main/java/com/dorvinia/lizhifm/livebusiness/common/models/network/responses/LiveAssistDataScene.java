/*
 * Parses raw response bytes into a ResponseLiveAssistData, keeps it in the public response field
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveAssistDataScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveAssistData response;
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 when decoding throws. The exception only goes to the debug log, and response is
        // not overwritten.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveAssistData.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
