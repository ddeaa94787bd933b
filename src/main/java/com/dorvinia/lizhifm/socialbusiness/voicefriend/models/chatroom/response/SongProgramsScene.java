/*
 * Parses the song program list reply into the inherited response field and returns the decoded
 * rcode, or -1 when the bytes are rejected.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetSongPrograms;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :节目单列表返回
 * *  =====================================
 */
public class SongProgramsScene extends ProtoScene<ResponseGetSongPrograms> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetSongPrograms.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // The failure is logged at debug level and mapped to -1; response is not reassigned,
            // so an older reply may remain there.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
