/*
 * Decodes the reply to an ad command data report and stores the parsed message in a public field;
 * the return value is the message's rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AdCmdReportDataResponse extends ProtoScene {
    public LZAdPtlbuf.ResponseAdCmdReportData responseAdCmdReportData;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseAdCmdReportData = LZAdPtlbuf.ResponseAdCmdReportData.parseFrom(buffer);
           return responseAdCmdReportData.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        // Any exception from parsing ends here with -1 after error logging.
        return -1;
    }
}
