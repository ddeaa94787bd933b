/*
 * Decodes the karaoke competition progress reply into the inherited response field and returns its
 * rcode, or -1 when the bytes cannot be parsed.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :唱歌竞赛进展返回
 * *  =====================================
 */
public class KaraokeCompetitionProcessScene extends ProtoScene<ResponseGetKaraokeCompetitionProcess> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetKaraokeCompetitionProcess.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // Parse errors surface only in the debug log, so callers see nothing but the -1
            // result, and any earlier response stays in place.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
