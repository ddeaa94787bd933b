/*
 * Supplies the scene request/response base class with a room-creation request packet, its parser
 * and op code 4161. Response handling is left entirely to the base class. The two packet objects
 * live as long as this instance and are returned on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.CreateVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.CreateVoiceChatRoomScene;

/**
 * 创建语音聊天房
 */

public class CreateVoiceChatRoomReqResp extends SceneReqResp {
    /**
     * createRequestPacket returns this single instance, so fields set on it before a send stay set
     * afterwards.
     */
    private CreateVoiceChatRoomRequest requestPacket = new CreateVoiceChatRoomRequest();
    private CreateVoiceChatRoomScene scenePacket = new CreateVoiceChatRoomScene();

    @Override
    public int getOP() {
        // Op code 4161.
        return 4161;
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

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
