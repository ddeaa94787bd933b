/*
 * Decodes a reply into a ResponseMyFanMedals stored in response108 and returns its rcode, or -1 if
 * the bytes cannot be parsed.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyFanMedalsScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseMyFanMedals response108;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            // On a parse exception this field is not reassigned, and the exception is only logged
            // at debug level.
            response108 = LZLiveBusinessPtlbuf.ResponseMyFanMedals.parseFrom(data);
            rcode = response108.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
