/*
 * Decodes a share code verification reply, keeps the message in a public field and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VerifyShareCodeResponse extends ProtoScene {
    public LZCommonPartPtlbuf.ResponseVerifyShareCode responseVerifyShareCode;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            responseVerifyShareCode = LZCommonPartPtlbuf.ResponseVerifyShareCode.parseFrom(buffer);
            return responseVerifyShareCode.getRcode();
        } catch (Exception x) {
            // Failures are logged at debug level rather than error, then -1 is returned below.
            LogUtils.debug(x);
        }

        return -1;
    }
}
