/*
 * Decodes the reply into a ResponseUserPlusInfo on the public field and returns the decoded rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserPlusInfoResponse extends ProtoScene {

    public LZCommonBusinessPtlbuf.ResponseUserPlusInfo responseUserPlusInfo;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseUserPlusInfo = LZCommonBusinessPtlbuf.ResponseUserPlusInfo.parseFrom(resp);
            retCode = responseUserPlusInfo.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 if any exception is thrown during parsing. Nothing is logged, and
        // responseUserPlusInfo is not reassigned.
        return retCode;
    }
}
