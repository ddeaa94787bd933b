/*
 * Decodes the raw reply to a phone-number binding request into the public response field and
 * returns its result code, or -1 when decoding fails.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BindPhoneNumberScene extends ProtoScene {
    public LZUserPtlbuf.ResponseBindPhoneNumber bindPhoneNumberResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // On a parse failure the field keeps its earlier value, so check the returned code first.
        int rc = -1;
        try {
            bindPhoneNumberResponse = LZUserPtlbuf.ResponseBindPhoneNumber.parseFrom(buffer);
            rc = bindPhoneNumberResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
