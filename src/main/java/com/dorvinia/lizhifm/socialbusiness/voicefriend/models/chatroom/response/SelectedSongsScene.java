/*
 * Decodes the selected songs reply into the inherited response field and returns the message's
 * rcode, or -1 if the bytes fail to parse.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetSelectedSongs;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :获取已选歌曲列表返回
 * *  =====================================
 */
public class SelectedSongsScene extends ProtoScene<ResponseGetSelectedSongs> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetSelectedSongs.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Only a debug log entry records the failure; callers get -1 and response keeps
            // whatever it held before.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
