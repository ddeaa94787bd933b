/*
 * Parses a phone number state reply into the inherited generic response field and returns its
 * result code. Parse exceptions are logged and yield -1.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNumStateScene extends ProtoScene<LZUserCommonPtlbuf.ResponsePhoneNumState> {
    @Override
    public int parseResponse(byte[] buffer) {
        // On a parse error, response is not reassigned.
        int rc = -1;
        try {
            response = LZUserCommonPtlbuf.ResponsePhoneNumState.parseFrom(buffer);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
