/*
 * Pairs a room-type request packet with its parser under op code 4184. buildResponse and
 * getResponse both delegate to getResponseScene, which casts the base class's built result to the
 * room-type scene. The request and parser objects are each made once per instance and reused on
 * every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomTypeRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GetChatRoomTypeScene;

/**
 * 查询房间类型接口
 */
public class ChatRoomTypeReqResp extends SceneReqResp {
    private GetChatRoomTypeRequest requestPacket = new GetChatRoomTypeRequest();
    private GetChatRoomTypeScene scenePacket = new GetChatRoomTypeScene();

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
        return 4184;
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
     * Returns 0, as the delete, dismiss, role, subscribe and top-song classes here do. The
     * list-style classes return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * A built response of any other type makes the cast throw ClassCastException.
     */
    public GetChatRoomTypeScene getResponseScene() {
        return (GetChatRoomTypeScene) super.buildResponse();
    }
}
