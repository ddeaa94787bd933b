/*
 * Builds a cover-status exchange from a MyLiveCoverStatusScene request and a
 * MyLiveCoverStatusResponse parser, both created once in the constructor and given to SceneReqResp
 * by the factory overrides. The two response accessors funnel into getResponseScene, which narrows
 * whatever the base buildResponse returns.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLiveCoverStatusScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveCoverStatusResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyLiveCoverStatusReqResp extends SceneReqResp {
    private MyLiveCoverStatusScene request;
    private MyLiveCoverStatusResponse response;

    public MyLiveCoverStatusReqResp() {
        super();
        request = new MyLiveCoverStatusScene();
        // Set after super() completes, so any base-constructor call into the factory methods would
        // still see null.
        response = new MyLiveCoverStatusResponse();
    }

    @Override
    public int getOP() {
        return 4645;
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

    public MyLiveCoverStatusResponse getResponseScene() {
        // Must stay a super call, since the buildResponse override delegates here.
        return (MyLiveCoverStatusResponse) super.buildResponse();
    }
}
