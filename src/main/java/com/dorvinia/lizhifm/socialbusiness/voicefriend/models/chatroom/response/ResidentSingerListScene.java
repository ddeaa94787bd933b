/*
 * Decodes the resident singer list reply into the inherited response field and returns its rcode,
 * falling back to -1 when the body is not a valid message.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetResidentSingerList;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :获取驻唱歌手列表响应
 * *  =====================================
 */
public class ResidentSingerListScene extends ProtoScene<ResponseGetResidentSingerList> {


    @Override
    public int parseResponse(byte[] body) {

        int ret;
        try {
            response = ResponseGetResidentSingerList.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Logged at debug level only; the -1 return is the caller's sole signal, and response
            // is not replaced on this path.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }

}
