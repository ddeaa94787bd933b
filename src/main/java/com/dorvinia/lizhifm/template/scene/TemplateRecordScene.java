/*
 * Connects a TemplateRecordRequest, which carries templateId and recordId, with a
 * TemplateRecordResponse under operation code 6660. Both objects live as long as the scene and are
 * returned by the factory overrides. getTypedResponse casts the response the base class builds,
 * and buildResponse and getResponse both return its result.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.TemplateRecordRequest;
import com.dorvinia.lizhifm.template.response.TemplateRecordResponse;

/**
 * 描述：副本录音详情
 */
public class TemplateRecordScene extends SceneReqResp {
    private TemplateRecordRequest request =  new TemplateRecordRequest();
    private TemplateRecordResponse response =  new TemplateRecordResponse();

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
        return 6660;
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
     * The super call is required: buildResponse here returns getTypedResponse, so calling it
     * directly would never terminate.
     */
    public TemplateRecordResponse getTypedResponse(){
        return (TemplateRecordResponse) super.buildResponse();
    }
}
