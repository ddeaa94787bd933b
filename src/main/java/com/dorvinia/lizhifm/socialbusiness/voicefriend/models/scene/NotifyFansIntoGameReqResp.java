/*
 * Binds op 0x1055 to a NotifyFansIntoGameRequest and a NotifyFansIntoGameScene parser, which it
 * hands to the SceneReqResp base through its two factory methods. getResponse and buildResponse
 * both route to getResponseScene, which asks the base for the parsed reply and casts it, so every
 * result getter yields the same typed scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.NotifyFansIntoGameScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NotifyFansIntoGameRequest;

public class NotifyFansIntoGameReqResp extends SceneReqResp {

    /**
     * One request and one parser per instance. The factory methods return these same objects each
     * time, so values set on the request persist if the scene is reused.
     */
    private NotifyFansIntoGameRequest request = new NotifyFansIntoGameRequest();
    private NotifyFansIntoGameScene response = new NotifyFansIntoGameScene();

    @Override
    public NetResponse getResponse() {
        // Takes the same path as buildResponse, so both getters return one object of one type.
        return getResponseScene();
    }

    @Override
    public ProtoScene buildResponse() {
        // This goes through getResponseScene, which calls super.buildResponse(). Calling
        // this.buildResponse() from there would recurse without end.
        return getResponseScene();
    }

    @Override
    public int getOP() {
        // 0x1055 is 4181 in decimal.
        return 0x1055;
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

    public NotifyFansIntoGameScene getResponseScene() {
        // The cast holds only if super.buildResponse() returns a NotifyFansIntoGameScene.
        // Otherwise it throws ClassCastException.
        return (NotifyFansIntoGameScene) super.buildResponse();
    }
}
