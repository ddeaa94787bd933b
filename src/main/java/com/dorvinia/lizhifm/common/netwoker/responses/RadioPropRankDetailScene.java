/*
 * Parses the reply bytes as a ResponseRadioPropRankDetail into response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RadioPropRankDetailScene extends ProtoScene<LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail> {

    @Override
    public int parseResponse(byte[] resp) {
        // -1 marks a failed parse, because the assignment from getRcode is skipped when parseFrom
        // throws.
        int retCode = -1;
        try {
            response = LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception, and response is not overwritten on this path.
            LogUtils.error(e);
        }
        return retCode;
    }
}
