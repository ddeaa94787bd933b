/*
 * Turns the reply to a hide-recommend-data request into a ResponseHideRecommendData held in
 * pbResponse and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HideRecommendDataScene extends ProtoScene {

    public LZRadioProgramPtlbuf.ResponseHideRecommendData pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Any exception during parsing is logged as an error and leaves the result at -1.
        int errCode = -1;
        try {
            pbResponse = LZRadioProgramPtlbuf.ResponseHideRecommendData.parseFrom(data);
            errCode = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return errCode;
    }
}
