/*
 * Parses the reply bytes into responseShareReport and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class ShareReportScene extends ProtoScene {

    public LZSocialSendMsgPtlbuf.ResponseShareReport responseShareReport;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseShareReport = LZSocialSendMsgPtlbuf.ResponseShareReport.parseFrom(resp);
            retCode = responseShareReport.getRcode();
        } catch (Exception e) {

        }
        // Exceptions are caught and not logged, so a payload parseFrom rejects returns -1, and
        // responseShareReport keeps its earlier value.
        return retCode;
    }
}
