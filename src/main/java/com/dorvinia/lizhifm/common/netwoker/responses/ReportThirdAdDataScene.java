/*
 * Parses the reply bytes into a ResponseReportThirdAdData on the public field and returns the
 * rcode it carries.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ReportThirdAdDataScene extends ProtoScene {

    public LZAdPtlbuf.ResponseReportThirdAdData responseReportThirdAdData;

    @Override
    public int parseResponse(byte[] resp) {
        // Returned unchanged as -1 if parseFrom throws. Otherwise it takes the server's rcode, for
        // example 0.
        int retCode = -1;
        try {
            responseReportThirdAdData = LZAdPtlbuf.ResponseReportThirdAdData.parseFrom(resp);
            retCode = responseReportThirdAdData.getRcode();
        } catch (Exception e) {
            // Logs the parse error before falling through to the return.
            LogUtils.error(e);
        }
        return retCode;
    }
}
