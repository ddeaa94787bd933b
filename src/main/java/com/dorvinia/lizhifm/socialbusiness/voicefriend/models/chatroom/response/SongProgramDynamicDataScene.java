/*
 * Decodes the song program dynamic data reply into the inherited response field and returns its
 * rcode, or -1 on a body that fails to parse.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetSongProgramDynamicData;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :获取节目单动态数据返回
 * *  =====================================
 */
public class SongProgramDynamicDataScene extends ProtoScene<ResponseGetSongProgramDynamicData> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetSongProgramDynamicData.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Debug logging is the only trace of the failure; the returned -1 tells the caller,
            // and response retains its earlier message.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
