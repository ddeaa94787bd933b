/*
 * Parses a registration reply into registerResponse and returns its result code. Unlike its
 * sibling scenes, a failure here is not logged: the field is set to null and -1 is returned.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class RegisterScene extends ProtoScene {
    public LZUserCommonPtlbuf.ResponseRegister registerResponse;

    @Override
    public int parseResponse(byte[] buffer) {
        // This 0 is always overwritten, either by the parsed code or by -1.
        int rc = 0;
        try {
            registerResponse = LZUserCommonPtlbuf.ResponseRegister.parseFrom(buffer);
            rc = registerResponse.getRcode();
        } catch (Exception e) {
            registerResponse = null;
            rc = -1;
        }
        return rc;
    }
}
