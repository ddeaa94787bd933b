/*
 * Decodes the reply into the public responseSplashAdPreloadData field and returns the rcode held
 * in the decoded message.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SplashAdPreloadDataScene extends ProtoScene {

    public LZAdBusinessPtlbuf.ResponseSplashAdPreloadData responseSplashAdPreloadData;

    @Override
    public int parseResponse(byte[] resp) {
        // Keeps -1 if parseFrom or getRcode throws. A successful parse replaces it with the
        // server's value, for example 0.
        int retCode = -1;
        try {
            responseSplashAdPreloadData = LZAdBusinessPtlbuf.ResponseSplashAdPreloadData.parseFrom(resp);
            retCode = responseSplashAdPreloadData.getRcode();
        } catch (Exception e) {
            // Failures are written to the debug log, not the error log.
            LogUtils.debug(e);
        }
        return retCode;
    }
}
