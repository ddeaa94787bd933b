/*
 * Parses the reply listing chat rooms a user created and returns its rcode; ProtoScene is raw
 * here, so the message is kept in a public field of this class.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetUserCreatedChatRoom;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * *  =====================================
 * *  desc         :获取用户创建的声音房返回
 * *  =====================================
 */
public class UserCreatedChatRoomScene extends ProtoScene {

    /**
     * Replaced only by a successful parse; after a failure it still holds the prior reply.
     */
    public ResponseGetUserCreatedChatRoom userCreatedChatRoom;


    @Override
    public int parseResponse(byte[] body) {
        // Returned unchanged as -1 when parsing throws, since the catch block neither logs nor
        // resets anything.
        int ret = -1;
        try {
            userCreatedChatRoom = ResponseGetUserCreatedChatRoom.parseFrom(body);
            ret = userCreatedChatRoom.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }
}
