/*
 * Decodes a reply into a ResponseHandleMyFanMedal kept in response106 and returns that message's
 * rcode, or -1 after logging when the bytes cannot be parsed.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FanMedalScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal response106;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            response106 = LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal.parseFrom(data);
            rcode = response106.getRcode();
        } catch (Exception e) {
            // Any exception is only logged at debug level, and -1 is returned in place of a server
            // rcode.
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
