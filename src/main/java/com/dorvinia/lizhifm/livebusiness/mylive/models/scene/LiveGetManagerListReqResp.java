/*
 * Couples a ManagerListScene request with a LiveGetManagerListResponse parser for one SceneReqResp
 * call, with op 4633, a null URI and flag 0. The request and the parser are single instances
 * created in the constructor. buildResponse and getResponse both narrow the base result through
 * getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.ManagerListScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveGetManagerListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGetManagerListReqResp extends SceneReqResp {
    private ManagerListScene request;
    private LiveGetManagerListResponse response;

    public LiveGetManagerListReqResp() {
        super();
        // These assignments run after super(), so a base constructor reaching either factory
        // method would see null fields.
        request = new ManagerListScene();
        response = new LiveGetManagerListResponse();
    }

    @Override
    public int getOP() {
        return 4633;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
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
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public LiveGetManagerListResponse getResponseScene() {
        // Goes to the base implementation directly, because the local buildResponse override
        // delegates here.
        return (LiveGetManagerListResponse) super.buildResponse();
    }
}
