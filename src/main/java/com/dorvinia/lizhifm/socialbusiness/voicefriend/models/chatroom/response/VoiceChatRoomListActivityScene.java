/*
 * Parses the voice room activity list reply and returns its rcode; with ProtoScene raw, the
 * decoded message is stored in this class's own public field.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetVoiceChatRoomListActivity;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         : 获取声音房活动列表返回
 * *  =====================================
 */
public class VoiceChatRoomListActivityScene extends ProtoScene {

    /**
     * Replaced only when a parse succeeds; a failed parse keeps the previous message here.
     */
    public ResponseGetVoiceChatRoomListActivity voiceChatRoomListActivity;


    @Override
    public int parseResponse(byte[] body) {
        // Returned as -1 when parseFrom throws, since the empty catch leaves this value and the
        // field unchanged.
        int ret = -1;
        try {
            voiceChatRoomListActivity = ResponseGetVoiceChatRoomListActivity.parseFrom(body);
            ret = voiceChatRoomListActivity.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
