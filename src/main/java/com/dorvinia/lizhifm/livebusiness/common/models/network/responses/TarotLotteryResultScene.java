/*
 * Parses response bytes into ResponseTarotLotteryResult, kept in response for later reads, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TarotLotteryResultScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseTarotLotteryResult response;
    @Override
    public int parseResponse(byte[] data) {
        // The result is -1 whenever parsing throws. The exception is debug-logged, and the earlier
        // response, if any, stays in place.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseTarotLotteryResult.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
