/*
 * Decodes a related user search reply into a public protobuf field, which callers read after
 * parseResponse returns the reply's rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SearchRelatedUserResponse extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseSearchRelatedUser responseSearchRelatedUser;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseSearchRelatedUser = LZCommonBusinessPtlbuf.ResponseSearchRelatedUser.parseFrom(buffer);
           return responseSearchRelatedUser.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        // Reached only when parsing threw; the error has been logged and the field still holds its
        // previous value.
        return -1;
    }
}
