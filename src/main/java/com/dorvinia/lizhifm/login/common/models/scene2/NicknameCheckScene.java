/*
 * Turns the raw bytes of a nickname check reply into nicknameCheckResponse and returns the
 * server's result code. Any parse exception is logged, and the call then returns -1.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NicknameCheckScene extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponseNicknameCheck nicknameCheckResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // A failed parse leaves the field holding its previous value.
        int rc = -1;
        try {
            nicknameCheckResponse = LZActiveBusinessPtlbuf.ResponseNicknameCheck.parseFrom(buffer);
            rc = nicknameCheckResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
