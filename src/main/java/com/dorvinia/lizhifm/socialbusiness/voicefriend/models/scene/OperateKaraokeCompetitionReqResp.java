/*
 * Wires op 0x1062 into the SceneReqResp base: createRequestPacket supplies an
 * OperateKaraokeCompetitionRequest, and createResponseParser supplies an
 * OperateKaraokeCompetitionScene. getResponse and buildResponse both forward to getResponseScene.
 * Only that method calls super.buildResponse, which keeps the overrides from calling each other
 * and gives callers the reply already typed.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.OperateKaraokeCompetitionScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.OperateKaraokeCompetitionRequest;

public class OperateKaraokeCompetitionReqResp extends SceneReqResp {

    /**
     * Each instance owns a single request and parser, and every factory call returns them
     * unchanged, so fields set on the request carry over if the scene is sent again.
     */
    private OperateKaraokeCompetitionRequest request = new OperateKaraokeCompetitionRequest();
    private OperateKaraokeCompetitionScene response = new OperateKaraokeCompetitionScene();

    @Override
    public NetResponse getResponse() {
        // Forwarding here, not to this.buildResponse, keeps getResponse one step from the base
        // call.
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
        // 0x1062 is 4194 in decimal.
        return 0x1062;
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

    public OperateKaraokeCompetitionScene getResponseScene() {
        // The cast holds only if super.buildResponse() returns an OperateKaraokeCompetitionScene.
        // Otherwise it throws ClassCastException.
        return (OperateKaraokeCompetitionScene) super.buildResponse();
    }
}
