/*
 * Pairs a subscribed-room-list request packet with its parser under op code 4201. buildResponse
 * and getResponse both go through getResponseScene, so each returns the base class's result cast
 * to the subscribed-list scene. Both packet objects belong to the instance and are reused on every
 * call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SubscribedChatRoomListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SubscribedChatRoomListScene;

/**
 * 订阅的房间列表接口
 */
public class SubscribedChatRoomListReqResp extends SceneReqResp {
    private SubscribedChatRoomListRequest requestPacket = new SubscribedChatRoomListRequest();
    /**
     * Built with the object. createResponseParser returns this same parser each time rather than a
     * new one.
     */
    private SubscribedChatRoomListScene scenePacket = new SubscribedChatRoomListScene();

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
        return 4201;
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
     * A built response of another type makes the cast throw ClassCastException.
     */
    public SubscribedChatRoomListScene getResponseScene() {
        return (SubscribedChatRoomListScene) super.buildResponse();
    }
}
