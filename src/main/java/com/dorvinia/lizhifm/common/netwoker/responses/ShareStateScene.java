/*
 * Decodes the reply into a ResponseShareState on the public responseShareState field and returns
 * that message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ShareStateScene extends ProtoScene {

    public LZActiveBusinessPtlbuf.ResponseShareState responseShareState;

    @Override
    public int parseResponse(byte[] resp) {
        // A reply whose rcode is 0 returns 0. Bytes that parseFrom rejects leave this at -1.
        int retCode = -1;
        try {
            responseShareState = LZActiveBusinessPtlbuf.ResponseShareState.parseFrom(resp);
            retCode = responseShareState.getRcode();
        } catch (Exception e) {
            // The failure is logged, and the field is left untouched.
            LogUtils.error(e);
        }
        return retCode;
    }
}
