/*
 * Decodes the reply into a ResponseFollowUser stored in response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class FollowUserResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseFollowUser> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseFollowUser.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 when parseFrom throws. The exception is discarded and response is left as it
        // was.
        return retCode;
    }
}
