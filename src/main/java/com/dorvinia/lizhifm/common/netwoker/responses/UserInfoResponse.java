/*
 * Parses the reply bytes into responseUserInfo and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UserInfoResponse extends ProtoScene {

    public LZUserPtlbuf.ResponseUserInfo responseUserInfo;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseUserInfo = LZUserPtlbuf.ResponseUserInfo.parseFrom(resp);
            retCode = responseUserInfo.getRcode();
        } catch (Exception e) {

        }
        // A parse exception is swallowed without logging, giving -1 and leaving responseUserInfo
        // as it was.
        return retCode;
    }
}
