/*
 * Decodes the reply into the public responseUserGroupData field and returns that message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserGroupDataScene extends ProtoScene {

    public LZUserPtlbuf.ResponseUserGroupData responseUserGroupData;

    @Override
    public int parseResponse(byte[] resp) {
        // Stays -1 when parseFrom throws. Otherwise it carries the server's rcode, for example 0.
        int retCode = -1;
        try {
            responseUserGroupData = LZUserPtlbuf.ResponseUserGroupData.parseFrom(resp);
            retCode = responseUserGroupData.getRcode();
        } catch (Exception e) {
            // Logs the exception, and the field keeps its earlier value.
            LogUtils.error(e);
        }
        return retCode;
    }
}
