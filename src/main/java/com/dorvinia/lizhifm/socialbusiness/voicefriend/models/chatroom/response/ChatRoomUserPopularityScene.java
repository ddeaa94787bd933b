/*
 * Parses the user popularity reply bytes into the inherited response field and hands back the
 * decoded rcode.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetChatRoomUserPopularity;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :    获取聊天室用户人气值 返回
 * *  =====================================
 */
public class ChatRoomUserPopularityScene extends ProtoScene<ResponseGetChatRoomUserPopularity> {
    @Override
    public int parseResponse(byte[] body) {
        // Stays -1 when parseFrom throws, since the catch block discards the exception; response
        // is only assigned after a successful parse.
        int ret = -1;
        try {
            response = ResponseGetChatRoomUserPopularity.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
