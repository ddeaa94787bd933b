/*
 * Parses response bytes into LZUserPtlbuf.ResponseUserTargetInfo, held in response, and returns
 * the rcode it carries.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserTargetInfoScene extends ProtoScene {
    public LZUserPtlbuf.ResponseUserTargetInfo response;
    @Override
    public int parseResponse(byte[] data) {
        // Set on each path: the rcode after a successful parse, otherwise -1 once the exception is
        // logged via LogUtils.error.
        int ret;
        try {
            response = LZUserPtlbuf.ResponseUserTargetInfo.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            ret = -1;
        }
        return ret;
    }

}
