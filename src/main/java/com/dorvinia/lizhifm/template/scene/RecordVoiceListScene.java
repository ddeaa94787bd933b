/*
 * Links a RecordVoiceListRequest and a RecordVoiceListResponse to operation code 6661 for the
 * SceneReqResp base. The request and parser are single instances kept for the scene's lifetime.
 * Typed results come from getTypedResponse, which both response overrides return.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.RecordVoiceListRequest;
import com.dorvinia.lizhifm.template.response.RecordVoiceListResponse;

/**
 * 描述：模板配音列表
 */
public class RecordVoiceListScene extends SceneReqResp {
    /**
     * createRequestPacket returns this object itself, so each call gives the same packet rather
     * than a fresh one.
     */
    private RecordVoiceListRequest request =  new RecordVoiceListRequest();
    private RecordVoiceListResponse response =  new RecordVoiceListResponse();

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    @Override
    public int getOP() {
        return 6661;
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
        return 1;
    }

    /**
     * The cast fails with ClassCastException if the base produces any other response type.
     */
    public RecordVoiceListResponse getTypedResponse(){
        return (RecordVoiceListResponse) super.buildResponse();
    }
}
