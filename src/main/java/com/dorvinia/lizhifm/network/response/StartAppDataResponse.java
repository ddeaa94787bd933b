/*
 * Parses the start app data reply, keeps it in a public field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class StartAppDataResponse extends ProtoScene {
    public LZAdPtlbuf.ResponseStartAppData responseStartAppData;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseStartAppData = LZAdPtlbuf.ResponseStartAppData.parseFrom(buffer);
           return responseStartAppData.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        // Any exception, logged at error level, becomes -1.
        return -1;
    }
}
