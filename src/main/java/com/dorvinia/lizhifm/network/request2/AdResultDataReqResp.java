package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.AdResultRequest;
import com.dorvinia.lizhifm.network.response.AdResultDataResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 384 scene pairing an AdResultRequest with an AdResultDataResponse parser.
 */
public class AdResultDataReqResp extends SceneReqResp {
    private AdResultRequest request;
    private AdResultDataResponse response;

    /**
     * Built once per scene and never replaced, so each call returns the same request and parser;
     * fresh ones need a new scene.
     */
    public AdResultDataReqResp() {
        this.request = new AdResultRequest();
        this.response = new AdResultDataResponse();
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
    public int getOP() {
        return 384;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
