/*
 * Parses raw response bytes into ResponseTarotCardsInfo, keeps it in response and returns the
 * rcode the message carries.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TarotCardsInfoScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseTarotCardsInfo response;
    @Override
    public int parseResponse(byte[] data) {
        // The -1 survives only when an exception escapes the parse, and that exception is written
        // to the debug log.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseTarotCardsInfo.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
