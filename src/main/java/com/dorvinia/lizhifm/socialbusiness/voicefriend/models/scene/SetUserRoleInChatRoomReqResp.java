/*
 * Connects a set-user-role request packet and its parser to op code 4183 for the scene
 * request/response base class. buildResponse and getResponse both route through getResponseScene,
 * so each yields the base class's result cast to the role scene type. Both packet objects are
 * built once with the instance and reused.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SetUserRoleInChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SetUserRoleInChatRoomScene;

/**
 * 房间角色设置接口
 */
public class SetUserRoleInChatRoomReqResp extends SceneReqResp {
    /**
     * Lives as long as this object. Fields set on it before one send remain for any later send
     * through the same object.
     */
    private SetUserRoleInChatRoomRequest requestPacket = new SetUserRoleInChatRoomRequest();
    private SetUserRoleInChatRoomScene scenePacket = new SetUserRoleInChatRoomScene();

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        // Op code 4183.
        return 4183;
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
        return 0;
    }

    /**
     * If the base class produces a response of another type, this cast throws ClassCastException.
     */
    public SetUserRoleInChatRoomScene getResponseScene() {
        return (SetUserRoleInChatRoomScene) super.buildResponse();
    }
}
