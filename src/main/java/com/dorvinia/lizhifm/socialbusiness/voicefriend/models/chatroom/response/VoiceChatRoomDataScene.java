/*
 * Parses the voice chat room data reply and returns its rcode; ProtoScene is used raw, so the
 * decoded message lives in this class's own public field.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetVoiceChatRoomData;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         : 获取声音聊天室数据返回
 * *  =====================================
 */
public class VoiceChatRoomDataScene extends ProtoScene {

    /**
     * Holds the last successful parse; a throwing parse leaves it as it was.
     */
    public ResponseGetVoiceChatRoomData voiceChatRoomData;


    @Override
    public int parseResponse(byte[] body) {
        // -1 comes back when parseFrom throws; the empty catch discards the exception without
        // logging.
        int ret = -1;
        try {
            voiceChatRoomData = ResponseGetVoiceChatRoomData.parseFrom(body);
            ret = voiceChatRoomData.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }

}
