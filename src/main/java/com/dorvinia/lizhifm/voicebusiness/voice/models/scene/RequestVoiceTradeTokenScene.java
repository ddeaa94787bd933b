package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceTradeTokenScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceTradeTokenRequest;

/**
 * Scene for operation 5765. getResponseModel returns the field built in the constructor rather
 * than casting super.buildResponse.
 */
public class RequestVoiceTradeTokenScene extends SceneReqResp {

    private VoiceTradeTokenRequest request;
    private VoiceTradeTokenScene response;

    public RequestVoiceTradeTokenScene() {
        request = new VoiceTradeTokenRequest();
        response = new VoiceTradeTokenScene();
    }

    @Override
    public ProtoScene buildResponse()
    {
        // Both response accessors yield that same VoiceTradeTokenScene instance, whatever the base
        // class would build.
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP() {
        return 5765;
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

    public VoiceTradeTokenScene getResponseModel()
    {
        // No cast is made here, so no ClassCastException is possible. Callers always get the
        // constructor-made object.
        return response;
    }
}
