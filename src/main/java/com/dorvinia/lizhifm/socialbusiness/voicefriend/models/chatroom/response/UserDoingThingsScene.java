/*
 * Decodes the user doing things reply, a message from LZSNSBusinessPtlbuf rather than the games
 * protocol the sibling scenes use, into the inherited response field and returns its rcode or -1.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf.ResponseGetUserDoingThings;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         : 获取用户正在做的事返回
 * *  =====================================
 */
public class UserDoingThingsScene extends ProtoScene<ResponseGetUserDoingThings> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetUserDoingThings.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Logged at debug level and reported as -1; response keeps its earlier value because
            // the assignment did not run.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
