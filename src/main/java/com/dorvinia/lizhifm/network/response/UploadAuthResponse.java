/*
 * Decodes an upload auth reply into a public protobuf field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadAuthResponse extends ProtoScene {
    public LZUserPtlbuf.ResponseUploadAuth responseUploadAuth;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseUploadAuth = LZUserPtlbuf.ResponseUploadAuth.parseFrom(buffer);
           return responseUploadAuth.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        // Returned when any exception was thrown and logged during parsing.
        return -1;
    }
}
