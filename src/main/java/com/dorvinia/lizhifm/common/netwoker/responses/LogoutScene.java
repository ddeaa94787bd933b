/*
 * Parses the reply bytes into a ResponseLogout and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LogoutScene extends ProtoScene {

    /**
     * Package-private, unlike the public result fields of the other parsers in this package, so
     * only same-package code can read it.
     */
    LZUserCommonPtlbuf.ResponseLogout responseLogout;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseLogout = LZUserCommonPtlbuf.ResponseLogout.parseFrom(resp);
            retCode = responseLogout.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 when parsing throws.
        return retCode;
    }
}
