/*
 * Binds op 0x1074 to one SetChatRoomUserConfigRequest and one SetChatRoomUserConfigScene, with a
 * null URI and flag 0. createRequestPacket and createResponseParser return these same two objects
 * on every call. Both untyped entry points route through getResponseScene, so every caller
 * receives the typed scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SetChatRoomUserConfigScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SetChatRoomUserConfigRequest;

public class SetChatRoomUserConfigReqResp extends SceneReqResp {

    /**
     * Created once with the instance and never reassigned here, so the base always sees the same
     * request and parser objects.
     */
    private SetChatRoomUserConfigRequest request = new SetChatRoomUserConfigRequest();
    private SetChatRoomUserConfigScene response = new SetChatRoomUserConfigScene();

    @Override
    public NetResponse getResponse() {
        // This is the same object getResponseScene returns, widened to NetResponse. Callers who
        // need its fields can call getResponseScene directly.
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
        // 0x1074 is 4212 in decimal.
        return 0x1074;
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
        // Flag 0, the same as ReportSongReqResp and SelectSongReqResp.
        return 0;
    }

    public SetChatRoomUserConfigScene getResponseScene() {
        // The cast holds only if super.buildResponse() returns a SetChatRoomUserConfigScene.
        // Otherwise it throws ClassCastException.
        return (SetChatRoomUserConfigScene) super.buildResponse();
    }

}
