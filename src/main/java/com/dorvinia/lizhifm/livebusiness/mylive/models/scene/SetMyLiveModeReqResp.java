/*
 * Carries a SetLiveModeScene request and a SetMyLiveModeResponse parser in mReq and mResp. Both
 * are created once in the constructor and returned by the factory overrides under op 4612. Both
 * response accessors go through getResponseScene to get the narrowed type.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetLiveModeScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.SetMyLiveModeResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SetMyLiveModeReqResp extends SceneReqResp {
    private SetLiveModeScene mReq;
    private SetMyLiveModeResponse mResp;

    public SetMyLiveModeReqResp() {
        super();
        // Assigned after super(), so a base constructor reaching the factory methods would get
        // null.
        mReq = new SetLiveModeScene();
        mResp = new SetMyLiveModeResponse();
    }

    @Override
    public int getOP() {
        return 4612;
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
        return mReq;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return mResp;
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public SetMyLiveModeResponse getResponseScene() {
        // Must use super so the buildResponse override, which calls this method, does not recurse.
        return (SetMyLiveModeResponse) super.buildResponse();
    }
}
