/*
 * Turns the bytes of an end-fun-mode reply into response81 and reports the reply's rcode. A parse
 * failure is logged at debug level and yields -1.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EndFunModeResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult response81;

    @Override
    public int parseResponse(byte[] bytes) {
        // When parsing fails, the default -1 is what callers see, and response81 is left as it
        // was, which is null if never set.
        int ret = -1;
        try {
            response81 = LZLiveBusinessPtlbuf.ResponseLiveEndFunModeResult.parseFrom(bytes);
            ret = response81.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
