/*
 * Pairs a SearchTemplateListRequest with a SearchTemplateListResponse under operation code 6665.
 * The factory overrides return these fields. getTypedResponse casts what the base builds, and
 * buildResponse and getResponse both delegate to it.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.SearchTemplateListRequest;
import com.dorvinia.lizhifm.template.response.SearchTemplateListResponse;

/**
 * 描述：配音模板搜索
 */
public class SearchTemplateListScene extends SceneReqResp {
    /**
     * This packet's keyword and sortKey have no null fallback in write(), so they need values
     * before it runs.
     */
    private SearchTemplateListRequest request =  new SearchTemplateListRequest();
    private SearchTemplateListResponse response =  new SearchTemplateListResponse();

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
        return 6665;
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
     * Uses super.buildResponse() because this class's own buildResponse calls back into this
     * method.
     */
    public SearchTemplateListResponse getTypedResponse(){
        return (SearchTemplateListResponse) super.buildResponse();
    }
}
