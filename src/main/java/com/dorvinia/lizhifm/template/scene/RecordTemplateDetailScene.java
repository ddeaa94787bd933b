/*
 * Sends a RecordTemplateDetailRequest and parses the reply with a RecordTemplateDetailResponse
 * under operation code 6658. The request and parser are fields fixed for the scene's lifetime and
 * are returned by the two factory overrides. buildResponse and getResponse both return the result
 * of getTypedResponse, so both yield a RecordTemplateDetailResponse.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.RecordTemplateDetailRequest;
import com.dorvinia.lizhifm.template.response.RecordTemplateDetailResponse;

/**
 * 描述：模板详情
 */
public class RecordTemplateDetailScene extends SceneReqResp {
    private RecordTemplateDetailRequest request =  new RecordTemplateDetailRequest();
    private RecordTemplateDetailResponse response =  new RecordTemplateDetailResponse();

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
        // Each scene in this package returns its own distinct constant here, in the range 6656 to
        // 6665.
        return 6658;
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
     * Goes to super.buildResponse() because this class's own buildResponse delegates here.
     */
    public RecordTemplateDetailResponse getTypedResponse(){
        return (RecordTemplateDetailResponse) super.buildResponse();
    }
}
