/*
 * Reads the bytes of a phone-number platform bind reply into phoneNoPlatformBindResponse and
 * returns its result code. Failures are logged and surface as -1.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNoPlatformBindScene extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind phoneNoPlatformBindResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // When parseFrom throws, the field is not touched and may still hold an older response.
        int rc = -1;
        try {
            phoneNoPlatformBindResponse = LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind.parseFrom(buffer);
            rc = phoneNoPlatformBindResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
