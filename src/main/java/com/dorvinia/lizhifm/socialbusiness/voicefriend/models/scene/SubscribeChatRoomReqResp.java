/*
 * Ties a subscribe-room request packet to its parser under op code 4202. buildResponse and
 * getResponse both return getResponseScene, which casts the base class's built result to the
 * subscribe scene type. The request and parser objects are made once per instance and returned
 * unchanged by the create methods.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SubscribeChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SubscribeChatRoomScene;

/**
 * 订阅房间接口
 */
public class SubscribeChatRoomReqResp extends SceneReqResp {
    /**
     * createRequestPacket returns this single instance, so repeated sends through one object share
     * its state.
     */
    private SubscribeChatRoomRequest requestPacket = new SubscribeChatRoomRequest();
    private SubscribeChatRoomScene scenePacket = new SubscribeChatRoomScene();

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
        return 4202;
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
     * A response of any other type makes this cast throw ClassCastException. Null is returned
     * unchanged.
     */
    public SubscribeChatRoomScene getResponseScene() {
        return (SubscribeChatRoomScene) super.buildResponse();
    }
}
