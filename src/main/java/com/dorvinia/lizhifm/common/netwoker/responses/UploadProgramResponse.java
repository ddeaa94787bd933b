/*
 * Parses the reply bytes as a ResponseUploadProgram into response and returns its rcode, or -1
 * when parsing fails.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadProgramResponse extends ProtoScene<LZRadioOptionsPtlbuf.ResponseUploadProgram> {
    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZRadioOptionsPtlbuf.ResponseUploadProgram.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs a fixed message without the exception, so the cause of the failure is not
            // recorded. -1 is returned.
            LogUtils.error("parse ResponseUploadProgram error");
        }
        return retCode;
    }
}
