package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.TradeVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.TradeVoiceRequest;

/**
 * Scene for operation 5649. Unlike the scenes that cast super.buildResponse, this one returns its
 * own TradeVoiceScene field from getResponseModel.
 */
public class RequestTradeVoiceScene extends SceneReqResp {

    private TradeVoiceRequest request;
    private TradeVoiceScene response;

    public RequestTradeVoiceScene() {
        request = new TradeVoiceRequest();
        response = new TradeVoiceScene();
    }

    @Override
    public ProtoScene buildResponse()
    {
        // Both response accessors hand back the field created in the constructor, whatever the
        // base class would build.
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP() {
        return 5649;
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

    public TradeVoiceScene getResponseModel()
    {
        // Returns the constructor-made instance directly, so no cast is involved and no
        // ClassCastException can occur.
        return response;
    }
}
