package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.CheckForCreateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.CheckCreateVoiceChatRoomRequest;

/**
 * Scene for op 0x1059. It builds a CheckCreateVoiceChatRoomRequest and parses the reply into
 * CheckForCreateVoiceChatRoomScene.
 */
public class CheckForCreateVoiceChatRoomReqResp extends SceneReqResp {

    private CheckCreateVoiceChatRoomRequest request = new CheckCreateVoiceChatRoomRequest();
    private CheckForCreateVoiceChatRoomScene response = new CheckForCreateVoiceChatRoomScene();

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    /**
     * This goes through getResponseScene, which calls super.buildResponse(). Calling
     * this.buildResponse() from there would recurse without end.
     */
    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        // 0x1059 is 4185 in decimal.
        return 0x1059;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * The cast holds only if super.buildResponse() returns a CheckForCreateVoiceChatRoomScene.
     * Otherwise it throws ClassCastException.
     */
    public CheckForCreateVoiceChatRoomScene getResponseScene() {
        return (CheckForCreateVoiceChatRoomScene) super.buildResponse();
    }
}
