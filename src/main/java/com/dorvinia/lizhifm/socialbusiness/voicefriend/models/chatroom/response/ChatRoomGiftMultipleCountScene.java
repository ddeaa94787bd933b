/*
 * Decodes the gift multiple count reply body into the inherited response field and returns that
 * message's rcode as the parse result.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :   获取聊天室礼物倍数
 * *  =====================================
 */
public class ChatRoomGiftMultipleCountScene extends ProtoScene<ResponseGetChatRoomGiftMultipleCount> {
    @Override
    public int parseResponse(byte[] body) {
        // Preset to -1 so that a body parseFrom rejects yields -1; the exception is dropped
        // without logging and response keeps its earlier value.
        int ret = -1;
        try {
            response = ResponseGetChatRoomGiftMultipleCount.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
