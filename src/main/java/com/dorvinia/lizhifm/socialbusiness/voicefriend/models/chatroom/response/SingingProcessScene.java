/*
 * Parses the singing progress reply into the inherited response field and returns its rcode, or -1
 * when decoding throws.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetSingingProcess;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :获取演唱进展返回
 * *  =====================================
 */
public class SingingProcessScene extends ProtoScene<ResponseGetSingingProcess> {
    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            response = ResponseGetSingingProcess.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
            // The exception is logged at debug level and turned into -1; because assignment
            // follows a successful parse, response is not cleared.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
