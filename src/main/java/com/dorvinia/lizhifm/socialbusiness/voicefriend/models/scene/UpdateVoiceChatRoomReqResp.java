/*
 * Supplies the scene request/response base class with a room-update request packet, its parser and
 * op code 4162. Response building is inherited unchanged, so callers get an untyped result. Both
 * packet objects are made once with the instance and returned on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.UpdateVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UpdateVoiceChatRoomScene;

/**
 * 修改语音聊天房信息
 */

public class UpdateVoiceChatRoomReqResp extends SceneReqResp {
    /**
     * createRequestPacket returns this same instance, so edits made for one send persist into the
     * next.
     */
    private UpdateVoiceChatRoomRequest requestPacket = new UpdateVoiceChatRoomRequest();
    private UpdateVoiceChatRoomScene scenePacket = new UpdateVoiceChatRoomScene();

    @Override
    public int getOP() {
        return 4162;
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
