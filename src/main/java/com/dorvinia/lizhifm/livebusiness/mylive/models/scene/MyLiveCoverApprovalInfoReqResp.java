/*
 * Ties a CoverApprovalInfoScene request to a MyLiveCoverApprovalInfoResponse parser under op 4646
 * and hands both to SceneReqResp through the factory overrides. Each object is created once in the
 * constructor. buildResponse and getResponse are both redirected to getResponseScene, so both
 * yield the base result narrowed to MyLiveCoverApprovalInfoResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.CoverApprovalInfoScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLiveCoverApprovalInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MyLiveCoverApprovalInfoReqResp extends SceneReqResp {
    private CoverApprovalInfoScene request;
    private MyLiveCoverApprovalInfoResponse response;

    public MyLiveCoverApprovalInfoReqResp() {
        super();
        request = new CoverApprovalInfoScene();
        response = new MyLiveCoverApprovalInfoResponse();
    }

    @Override
    public int getOP() {
        return 4646;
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

    public MyLiveCoverApprovalInfoResponse getResponseScene() {
        // super is required here. buildResponse is overridden to call this method, so an
        // unqualified call would recurse without end. A base result of another class fails the
        // cast with ClassCastException.
        return (MyLiveCoverApprovalInfoResponse) super.buildResponse();
    }
}
