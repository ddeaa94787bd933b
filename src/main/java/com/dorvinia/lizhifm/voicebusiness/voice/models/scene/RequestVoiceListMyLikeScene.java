package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceListMyLikeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceListMyLikeRequest;

/**
 * Scene for operation 5709. buildResponse and getResponse are overridden so that callers receive
 * the result typed as VoiceListMyLikeScene.
 */
public class RequestVoiceListMyLikeScene extends SceneReqResp {
    private VoiceListMyLikeRequest request;
    private VoiceListMyLikeScene response;

    public RequestVoiceListMyLikeScene() {
        request = new VoiceListMyLikeRequest();
        response = new VoiceListMyLikeScene();
    }

    @Override
    public ProtoScene buildResponse() {
        // Goes through getResponseModel, which calls super. Calling this override from there would
        // recurse endlessly.
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP() {
        return 5709;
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
        // Returns 0, where most scenes here return 1.
        return 0;
    }

    public VoiceListMyLikeScene getResponseModel()
    {
        // The cast throws ClassCastException if the base builds a different ProtoScene type.
        return (VoiceListMyLikeScene) super.buildResponse();
    }
}
