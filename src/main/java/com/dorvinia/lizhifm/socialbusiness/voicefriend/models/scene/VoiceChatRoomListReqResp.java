/*
 * Gives the scene request/response base class a room-list request packet, its parser and op code
 * 4160. No response method is overridden, so the base class's result is returned untyped. The
 * request and parser objects are created once per instance and reused on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.VoiceChatRoomListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListScene;

/**
 * 语音聊天房列表
 */

public class VoiceChatRoomListReqResp extends SceneReqResp {
    /**
     * Both fields are built with the object and handed back unchanged by the create methods below.
     */
    private VoiceChatRoomListRequest requestPacket = new VoiceChatRoomListRequest();
    private VoiceChatRoomListScene scenePacket = new VoiceChatRoomListScene();

    @Override
    public int getOP() {
        // Op code 4160.
        return 4160;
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
