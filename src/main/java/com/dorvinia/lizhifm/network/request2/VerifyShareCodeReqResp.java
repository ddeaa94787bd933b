package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.VerifyShareCodeRequest;
import com.dorvinia.lizhifm.network.response.VerifyShareCodeResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs one VerifyShareCodeRequest with one VerifyShareCodeResponse parser under op 772; neither
 * object is reassigned after construction.
 */
public class VerifyShareCodeReqResp extends SceneReqResp {
    private VerifyShareCodeRequest request;
    private VerifyShareCodeResponse response;

    public VerifyShareCodeReqResp() {
        this.request = new VerifyShareCodeRequest();
        this.response = new VerifyShareCodeResponse();
    }

    /**
     * Delegates to getResponseBody, whose super.buildResponse call must stay; this.buildResponse
     * there would recurse forever.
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
        return 772;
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
     * A null base result casts to null; any other non-matching type throws ClassCastException.
     */
    public VerifyShareCodeResponse getResponseBody() {
        return (VerifyShareCodeResponse) super.buildResponse();
    }
}
