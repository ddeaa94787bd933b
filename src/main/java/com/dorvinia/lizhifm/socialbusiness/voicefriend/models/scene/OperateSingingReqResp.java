/*
 * Connects op 0x105E to the SceneReqResp base by supplying an OperateSingingRequest as the
 * outgoing packet and an OperateSingingScene as the reply parser. Both untyped getters,
 * getResponse and buildResponse, delegate to getResponseScene. That method alone reaches
 * super.buildResponse and casts the result, so the parsed reply always comes back as an
 * OperateSingingScene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.OperateSingingScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.OperateSingingRequest;

public class OperateSingingReqResp extends SceneReqResp {

    /**
     * Created with the scene and handed out by the factory methods on every call, so state set on
     * the request stays between sends.
     */
    private OperateSingingRequest request = new OperateSingingRequest();
    private OperateSingingScene response = new OperateSingingScene();

    @Override
    public NetResponse getResponse() {
        // Uses the typed path, so getResponse and buildResponse return the same object.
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
        // 0x105E is 4190 in decimal.
        return 0x105E;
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

    public OperateSingingScene getResponseScene() {
        // The cast holds only if super.buildResponse() returns an OperateSingingScene. Otherwise
        // it throws ClassCastException.
        return (OperateSingingScene) super.buildResponse();
    }
}
