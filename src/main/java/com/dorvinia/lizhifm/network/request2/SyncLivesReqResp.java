package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.response.SyncLivesResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs one SyncLivesRequest with one SyncLivesResponse parser under op 369; neither object is
 * reassigned after construction.
 */
public class SyncLivesReqResp extends SceneReqResp {
    private SyncLivesRequest request;
    private SyncLivesResponse response;

    public SyncLivesReqResp() {
        this.request = new SyncLivesRequest();
        this.response = new SyncLivesResponse();
    }

    /**
     * Routed through getResponseBody, which must call super.buildResponse; calling
     * this.buildResponse there would recurse forever.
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

    /**
     * Returns the same typed object as buildResponse.
     */
    @Override
    public NetResponse getResponse() {
        return getResponseBody();
    }

    @Override
    public int getOP() {
        return 369;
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
    public SyncLivesResponse getResponseBody() {
        return (SyncLivesResponse) super.buildResponse();
    }
}
