package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.ABTestListRequest;
import com.dorvinia.lizhifm.network.response.ABTestListResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs one ABTestListRequest with one ABTestListResponse parser under op 514; neither object is
 * reassigned after construction.
 */
public class ABTestListReqResp extends SceneReqResp {
    private ABTestListRequest request;
    private ABTestListResponse response;

    public ABTestListReqResp() {
        this.request = new ABTestListRequest();
        this.response = new ABTestListResponse();
    }

    /**
     * Goes through getResponseBody, which must call super.buildResponse, or this override would
     * recurse forever.
     */
    @Override
    public ProtoScene buildResponse() {
        return getResponseBody();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public NetResponse getResponse() {
        return getResponseBody();
    }

    @Override
    public int getOP() {
        return 514;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * A null base result casts to null; any other type throws ClassCastException.
     */
    public ABTestListResponse getResponseBody() {
        return (ABTestListResponse) super.buildResponse();
    }
}
