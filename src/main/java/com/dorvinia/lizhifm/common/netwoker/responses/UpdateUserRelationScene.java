/*
 * Decodes the reply into a ResponseUpdateUserRelation stored in response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UpdateUserRelationScene extends ProtoScene<LZCommonBusinessPtlbuf.ResponseUpdateUserRelation> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseUpdateUserRelation.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 if parseFrom throws. Nothing is logged, and response keeps its prior value.
        return retCode;
    }
}
