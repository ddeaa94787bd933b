/*
 * Connects RecordTemplateRankRequest and RecordTemplateRankResponse to operation code 6659 with a
 * null URI. Both are created with the scene and returned unchanged by createRequestPacket and
 * createResponseParser.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.RecordTemplateRankRequest;
import com.dorvinia.lizhifm.template.response.RecordTemplateRankResponse;

/**
 * 描述：配音模板排行榜
 */
public class RecordTemplateRankScene extends SceneReqResp {
    private RecordTemplateRankRequest request =  new RecordTemplateRankRequest();
    private RecordTemplateRankResponse response =  new RecordTemplateRankResponse();

    /**
     * This and getResponse both defer to getTypedResponse, so callers see the response already
     * cast to RecordTemplateRankResponse.
     */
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
        return 6659;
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
     * Calling buildResponse() here instead of super.buildResponse() would recurse forever through
     * the override above.
     */
    public RecordTemplateRankResponse getTypedResponse(){
        return (RecordTemplateRankResponse) super.buildResponse();
    }
}
