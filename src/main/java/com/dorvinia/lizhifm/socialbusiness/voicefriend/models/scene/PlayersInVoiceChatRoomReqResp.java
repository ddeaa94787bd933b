/*
 * Pairs a players-in-room request packet with its parser under op code 4177 for the scene
 * request/response base class. Response building is inherited unchanged, so callers get the base
 * class's untyped result. The packet objects are created with the instance and reused on every
 * call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetPlayersInVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PlayersInVoiceChatRoomScene;

/**
 * 获取语音聊天房内玩家信息
 */

public class PlayersInVoiceChatRoomReqResp extends SceneReqResp {
    private GetPlayersInVoiceChatRoomRequest requestPacket = new GetPlayersInVoiceChatRoomRequest();
    private PlayersInVoiceChatRoomScene scenePacket = new PlayersInVoiceChatRoomScene();

    @Override
    public int getOP() {
        // Op code 4177.
        return 4177;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return scenePacket;
    }

    /**
     * Returns 1, like the other list-style classes in this package.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
