/*
 * Parses the reply bytes into a ResponseThirdAdData on the public field and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ThirdAdDataScene extends ProtoScene {

    public LZAdPtlbuf.ResponseThirdAdData responseThirdAdData;

    @Override
    public int parseResponse(byte[] resp) {
        // -1 signals a failed parse, because the rcode assignment runs only after parseFrom
        // returns.
        int retCode = -1;
        try {
            responseThirdAdData = LZAdPtlbuf.ResponseThirdAdData.parseFrom(resp);
            retCode = responseThirdAdData.getRcode();
        } catch (Exception e) {
            // Logs the exception, and responseThirdAdData keeps its previous value.
            LogUtils.error(e);
        }
        return retCode;
    }
}
