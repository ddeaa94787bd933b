/*
 * Parses a set-password reply from bytes into setPwdResponse and returns the result code it
 * carries. A parse exception is logged, and -1 is returned.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SetPwdScene extends ProtoScene {
    public LZUserCommonPtlbuf.ResponseSetPwd setPwdResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // The field is left as it was when parsing throws.
        int rc = -1;
        try {
            setPwdResponse = LZUserCommonPtlbuf.ResponseSetPwd.parseFrom(buffer);
            rc = setPwdResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
