/*
 * Decodes the reply into a ResponseResultParse stored in the typed response field and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ResultParseResponse extends ProtoScene<LZCommonPartPtlbuf.ResponseResultParse> {

    @Override
    public int parseResponse(byte[] resp) {
        // Starts at -1 so that any exception from parseFrom or getRcode leaves -1 as the result.
        int retCode = -1;
        try {
            response = LZCommonPartPtlbuf.ResponseResultParse.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception without rethrowing.
            LogUtils.error(e);
        }
        return retCode;
    }
}
