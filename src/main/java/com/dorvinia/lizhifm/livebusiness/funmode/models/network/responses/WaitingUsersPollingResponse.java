/*
 * Turns the bytes of a waiting-users polling reply into response93 and returns its rcode. If
 * decoding throws, the exception is logged and -1 is returned.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WaitingUsersPollingResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling response93;
    @Override
    public int parseResponse(byte[] bytes) {
        // -1 is the result when parseFrom throws; response93 then keeps its previous value, null
        // before any successful parse.
        int ret = -1;
        try {
            response93 = LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling.parseFrom(bytes);
            ret = response93.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
