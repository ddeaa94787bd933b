/*
 * Turns the user avatars reply bytes into response139 and returns the rcode it carries. If
 * decoding throws, the exception is logged at debug level, -1 is returned, and response139 is left
 * unassigned by this call.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 获取头像信息场景
 */
public class LiveUserAvatarsScene extends ProtoScene {

    /**
     * 用户头像信息响应
     */
    public LZLiveBusinessPtlbuf.ResponseLiveUserAvatars response139;

    @Override
    public int parseResponse(byte[] bytes) {

        int ret = -1;
        try {
            response139 = LZLiveBusinessPtlbuf.ResponseLiveUserAvatars.parseFrom(bytes);
            ret = response139.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }

        return ret;
    }


}
