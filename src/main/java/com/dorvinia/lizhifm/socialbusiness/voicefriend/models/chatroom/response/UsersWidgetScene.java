/*
 * Parses the users widget reply into the inherited response field and returns the message's rcode,
 * or -1 when the body cannot be decoded.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetUsersWidget;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         : 获取用户小部件列表
 * *  =====================================
 */
public class UsersWidgetScene extends ProtoScene<ResponseGetUsersWidget> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetUsersWidget.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // The error reaches only the debug log; the caller sees -1 and any previously parsed
            // response stays.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
