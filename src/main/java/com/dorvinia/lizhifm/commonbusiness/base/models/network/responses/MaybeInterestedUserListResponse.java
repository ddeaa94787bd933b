/*
 * Decodes the reply bytes into ResponseMaybeInterestedUserList and returns its rcode, or logs at
 * error level and returns -1 when parsing throws.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MaybeInterestedUserListResponse extends ProtoScene {

    /**
     * Kept in its own public field, not the inherited one; only a successful parse assigns it, and
     * the scene null-checks it before use.
     */
    public LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList response49;

    @Override
    public int parseResponse(byte[] bytes) {
        int result;
        try {
            response49 = LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList.parseFrom(bytes);
            result = response49.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            result = -1;
        }
        return result;
    }
}
