/*
 * Turns reply bytes into a ResponseHandleUserCall stored in response, returning the rcode carried
 * inside it.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class HandleUserCallScene extends ProtoScene {
    public LZCallPtlbuf.ResponseHandleUserCall response;

    @Override
    public int parseResponse(byte[] data) {
        try {
            this.response = LZCallPtlbuf.ResponseHandleUserCall.parseFrom(data);
            return this.response.getRcode();
        } catch (Exception e) {
            // On failure the error is logged and -1 is returned; response is not assigned, so it
            // keeps any earlier value or null.
            LogUtils.error(e);
            return -1;
        }
    }
}
