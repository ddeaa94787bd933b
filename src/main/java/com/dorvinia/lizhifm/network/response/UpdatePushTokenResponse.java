/*
 * Decodes the reply to a push token update, keeps the message in a public field and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UpdatePushTokenResponse extends ProtoScene {
    public LZCommonPartPtlbuf.ResponseUpdatePushToken responseUpdatePushToken;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseUpdatePushToken = LZCommonPartPtlbuf.ResponseUpdatePushToken.parseFrom(buffer);
           return responseUpdatePushToken.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        // Any parse exception is logged above and mapped to -1.
        return -1;
    }
}
