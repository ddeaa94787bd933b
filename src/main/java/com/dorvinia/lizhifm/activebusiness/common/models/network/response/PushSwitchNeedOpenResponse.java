/*
 * Decodes the reply to a push-switch request into a ResponsePushSwitchNeedOpen. It keeps the
 * decoded message in the public response field and returns the message's rcode.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PushSwitchNeedOpenResponse extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen response;

    @Override
    public int parseResponse(byte[] buffer) {
        // This stays -1 when the bytes fail to parse. The error is logged and response is not
        // overwritten, so it stays null if nothing parsed before.
        int rCode = -1;
        try {
            response = LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen.parseFrom(buffer);
            rCode = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rCode;
    }
}
