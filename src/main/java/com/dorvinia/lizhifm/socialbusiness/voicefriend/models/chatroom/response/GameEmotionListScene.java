/*
 * Parses the game emotion list reply and returns its rcode; ProtoScene is used raw here, so the
 * decoded message is kept in this class's own public field rather than in response.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetGameEmotionList;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :    获取游戏表情列表
 * *  =====================================
 */
public class GameEmotionListScene extends ProtoScene {

    /**
     * Holds the most recent successfully parsed reply; a failed parse leaves it unchanged.
     */
    public ResponseGetGameEmotionList gameEmotionList;




    @Override
    public int parseResponse(byte[] body) {
        // -1 is what a throwing parseFrom produces; the exception is discarded without logging.
        int ret = -1;
        try {
            gameEmotionList = ResponseGetGameEmotionList.parseFrom(body);
            ret = gameEmotionList.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
