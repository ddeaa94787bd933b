/*
 * Binds MyRecordVoiceListRequest and MyRecordVoiceListResponse to operation code 6662 for the
 * SceneReqResp base. Unlike the other scenes in this package, it reports 0 from reqRespFlag. Typed
 * access to the parsed result goes through getTypedResponse.
 */
package com.dorvinia.lizhifm.template.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.template.request.MyRecordVoiceListRequest;
import com.dorvinia.lizhifm.template.response.MyRecordVoiceListResponse;

/**
 * 描述：配音列表
 */
public class MyRecordVoiceListScene extends SceneReqResp {
    private MyRecordVoiceListRequest request =  new MyRecordVoiceListRequest();
    private MyRecordVoiceListResponse  response =  new MyRecordVoiceListResponse();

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
        return 6662;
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

    /**
     * Returns 0, where every other scene in this package returns 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * Casts the response the base class builds; a response of any other class makes this throw
     * ClassCastException.
     */
    public MyRecordVoiceListResponse getTypedResponse(){
        return (MyRecordVoiceListResponse) super.buildResponse();
    }
}
