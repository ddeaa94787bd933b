/*
 * Decodes the response bytes into ResponseTarotGameInfo, held in response, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TarotGameInfoScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseTarotGameInfo response;
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if decoding throws. The exception is debug-logged, and response is not replaced
        // because the assignment never runs.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseTarotGameInfo.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
