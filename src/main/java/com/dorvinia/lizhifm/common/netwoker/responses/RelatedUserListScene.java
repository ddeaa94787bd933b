/*
 * Decodes the reply into the public responseRelatedUserList field and returns the decoded
 * message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RelatedUserListScene extends ProtoScene {

    /**
     * Keeps the last successfully parsed message, because a failed parse throws before this field
     * is assigned.
     */
    public LZCommonBusinessPtlbuf.ResponseRelatedUserList responseRelatedUserList;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseRelatedUserList = LZCommonBusinessPtlbuf.ResponseRelatedUserList.parseFrom(resp);
            retCode = responseRelatedUserList.getRcode();
        } catch (Exception e) {
            // The exception is logged and -1 is returned.
            LogUtils.error(e);
        }
        return retCode;
    }
}
