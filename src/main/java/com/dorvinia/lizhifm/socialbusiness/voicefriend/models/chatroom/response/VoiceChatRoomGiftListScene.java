/*
 * Parses the voice room gift list reply into the inherited response field and returns the rcode it
 * holds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :  语音房礼物列表返回
 * *  =====================================
 */
public class VoiceChatRoomGiftListScene extends ProtoScene<ResponseGetVoiceChatRoomGiftList> {
    @Override
    public int parseResponse(byte[] body) {
        // Stays -1 if parsing throws; the catch block logs nothing, and response is not reassigned
        // on that path.
        int ret = -1;
        try {
            response = ResponseGetVoiceChatRoomGiftList.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
