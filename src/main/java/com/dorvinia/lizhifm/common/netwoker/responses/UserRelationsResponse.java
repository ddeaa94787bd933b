/*
 * Parses the reply bytes into a ResponseUserRelations stored in response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserRelationsResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseUserRelations> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseUserRelations.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {

        }
        // Gives -1 when parseFrom throws, with the exception discarded and response unchanged.
        return retCode;
    }
}
