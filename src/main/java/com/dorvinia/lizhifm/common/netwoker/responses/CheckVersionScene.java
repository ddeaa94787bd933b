/*
 * Parses the reply bytes into responseCheckVersion and returns the rcode read from the decoded
 * message.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class CheckVersionScene extends ProtoScene {

    public LZUserCommonPtlbuf.ResponseCheckVersion responseCheckVersion;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseCheckVersion = LZUserCommonPtlbuf.ResponseCheckVersion.parseFrom(resp);
            retCode = responseCheckVersion.getRcode();
        } catch (Exception e) {

        }
        // Every exception from parsing is dropped without logging, so -1 is the only sign of a bad
        // payload, and responseCheckVersion keeps its prior value.
        return retCode;
    }
}
