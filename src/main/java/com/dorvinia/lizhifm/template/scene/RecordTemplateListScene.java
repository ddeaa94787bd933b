/*
 * Pairs a RecordTemplateListRequest with a RecordTemplateListResponse under operation code 6656.
 * The base class gets both through the factory overrides, which return the scene's own fields each
 * time. getTypedResponse logs the class name of the built response before casting it, and
 * buildResponse and getResponse both route through it.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.request.RecordTemplateListRequest;
import com.dorvinia.lizhifm.template.response.RecordTemplateListResponse;

/**
 * 描述：配音模板列表
 */
public class RecordTemplateListScene extends SceneReqResp {
    private RecordTemplateListRequest request =  new RecordTemplateListRequest();
    private RecordTemplateListResponse response =  new RecordTemplateListResponse();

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
        return 6656;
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

    public RecordTemplateListResponse getTypedResponse(){
        // super.buildResponse() runs twice, once for the log line and once for the return. A null
        // result fails here with NullPointerException from getClass(), before the cast is reached.
        LogUtils.info("bqtb  getResponse:"+super.buildResponse().getClass().getSimpleName());
        return (RecordTemplateListResponse) super.buildResponse();
    }
}
