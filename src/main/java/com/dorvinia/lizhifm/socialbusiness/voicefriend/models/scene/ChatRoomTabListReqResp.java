/*
 * Binds a tab-list request packet and its response parser to op code 4211 for the scene
 * request/response base class. This class has no typed getter. buildResponse only defers to the
 * base class, and getResponse returns that same untyped result, so a caller that needs the
 * tab-list scene type casts it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomTabListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GetChatRoomTabListScene;

/**
 * 房间内Tab列表接口
 */
public class ChatRoomTabListReqResp extends SceneReqResp {
    private GetChatRoomTabListRequest requestPacket = new GetChatRoomTabListRequest();
    /**
     * Created with the object. createResponseParser returns this one instance on each call.
     */
    private GetChatRoomTabListScene scenePacket = new GetChatRoomTabListScene();

    @Override
    public ProtoScene buildResponse() {
        return super.buildResponse();
    }

    /**
     * Goes through the override above, so getResponse and buildResponse always yield the same
     * object.
     */
    @Override
    public NetResponse getResponse() {
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4211;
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
