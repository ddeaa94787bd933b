/*
 * Parses the voice chat room player list reply into the inherited response field and returns the
 * rcode it carries.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :获取语音聊天室玩家列表
 * *  =====================================
 */
public class PlayersInVoiceChatRoomScene extends ProtoScene<ResponseGetPlayersInVoiceChatRoom> {
    @Override
    public int parseResponse(byte[] body) {
        // Left at -1 when parsing throws; the catch block is empty, so nothing is logged and
        // response keeps its previous value.
        int ret = -1;
        try {
            response = ResponseGetPlayersInVoiceChatRoom.parseFrom(body);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
