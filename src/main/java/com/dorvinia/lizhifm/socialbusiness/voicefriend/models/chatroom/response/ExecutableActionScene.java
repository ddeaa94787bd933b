/*
 * Turns the executable action reply bytes into the inherited response field and returns its rcode,
 * or -1 when parsing fails.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetExecutableAction;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :获取可执行操作返回
 * *  =====================================
 */
public class ExecutableActionScene extends ProtoScene<ResponseGetExecutableAction> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetExecutableAction.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Failures are logged at debug level and reported only through the -1 result; response
            // is not overwritten because the assignment never completes.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
