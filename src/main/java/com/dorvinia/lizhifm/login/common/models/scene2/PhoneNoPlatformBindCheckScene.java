/*
 * Decodes the reply to a check of a phone number's platform binding into a public field and
 * returns the code it carries. A decoding exception is logged, and -1 comes back instead.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNoPlatformBindCheckScene extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck phoneNoPlatformBindCheckResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // -1 survives only when parsing throws, and the field then keeps whatever it held before.
        int rc = -1;
        try {
            phoneNoPlatformBindCheckResponse = LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck.parseFrom(
                    buffer);
            rc = phoneNoPlatformBindCheckResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }

}
