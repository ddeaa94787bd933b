/*
 * Parses the trade response bytes into response183 and returns its rcode. It returns -1 when
 * parsing throws.
 */
package com.dorvinia.lizhifm.pay.order.trade.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TradeResponseParser extends ProtoScene {

    public LZPayPtlbuf.ResponseTrade response183;

    @Override
    public int parseResponse(byte[] bits) {
        int errorCode;
        try {
            response183 = LZPayPtlbuf.ResponseTrade.parseFrom(bits);
            errorCode = response183.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            errorCode = -1;
        }
        return errorCode;
    }
}
