/*
 * Turns response bytes into ResponseTarotLotteryHorns, stored in the public response field, and
 * returns that message's rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TarotLotteryHornsScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns response;
    @Override
    public int parseResponse(byte[] data) {
        // A parse failure leaves this at -1 after a debug log, and the method returns normally
        // rather than propagating the exception.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
