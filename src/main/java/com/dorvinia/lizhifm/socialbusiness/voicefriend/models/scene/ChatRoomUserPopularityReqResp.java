/*
 * Connects a popularity request packet and its parser to op code 4210 for the scene
 * request/response base class. There is no buildResponse or getResponse override, so callers
 * receive the base class's result untyped. Both packet objects are built with the instance and
 * returned unchanged on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomUserPopularityRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ChatRoomUserPopularityScene;

/**
 * 查询用户人气值接口
 */
public class ChatRoomUserPopularityReqResp extends SceneReqResp {
    private GetChatRoomUserPopularityRequest requestPacket = new GetChatRoomUserPopularityRequest();
    private ChatRoomUserPopularityScene scenePacket = new ChatRoomUserPopularityScene();

    /**
     * Every concrete class in this package returns a different constant here.
     */
    @Override
    public int getOP() {
        // Op code 4210.
        return 4210;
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
