/*
 * Parses an ad result reply into the public field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AdResultDataResponse extends ProtoScene {
    public LZAdPtlbuf.ResponseAdResultData responseAdResultData;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           // The field is assigned only after parseFrom succeeds, so a bad buffer leaves the
           // earlier value in place and the method returns -1.
           responseAdResultData = LZAdPtlbuf.ResponseAdResultData.parseFrom(buffer);
           return responseAdResultData.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        return -1;
    }
}
