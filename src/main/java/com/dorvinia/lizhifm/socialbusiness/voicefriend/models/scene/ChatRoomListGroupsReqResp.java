/*
 * Ties a group-list request packet and its response parser to op code 4213 for the scene
 * request/response base class. The base class gets both objects through createRequestPacket and
 * createResponseParser. buildResponse, getResponse and getResponseScene all end in the same cast
 * of the base class's built result to the group-list scene type.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomListGroupsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GetChatRoomListGroupsScene;

/**
 * 房间内组列表接口
 */
public class ChatRoomListGroupsReqResp extends SceneReqResp {
    /**
     * Built once per object. createRequestPacket hands back this same instance on every call, so
     * values set on it carry over to later sends.
     */
    private GetChatRoomListGroupsRequest requestPacket = new GetChatRoomListGroupsRequest();
    private GetChatRoomListGroupsScene scenePacket = new GetChatRoomListGroupsScene();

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
        return 4213;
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

    /**
     * If the base class builds a response of another type, the cast throws ClassCastException. A
     * null result passes through unchanged.
     */
    public GetChatRoomListGroupsScene getResponseScene() {
        return (GetChatRoomListGroupsScene) super.buildResponse();
    }
}
