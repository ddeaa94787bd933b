package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.TopUserVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.TopUserVoiceListRequest;

/**
 * Scene for operation 5653. buildResponse and getResponse are overridden so that callers receive
 * the parsed result typed as TopUserVoiceListScene.
 */
public class RequestTopUserVoiceListScene extends SceneReqResp
{
    private TopUserVoiceListRequest request;
    private TopUserVoiceListScene response;

    public RequestTopUserVoiceListScene()
    {
        request = new TopUserVoiceListRequest();
        response = new TopUserVoiceListScene();
    }

    @Override
    public ProtoScene buildResponse()
    {
        // Delegates to getResponseModel, which calls the base implementation. Calling this
        // override again from there would recurse endlessly.
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP()
    {
        return 5653;
    }

    @Override
    public String getUri()
    {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket()
    {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser()
    {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    public TopUserVoiceListScene getResponseModel()
    {
        // Must use super.buildResponse. The cast throws ClassCastException if the base returns any
        // other ProtoScene type.
        return (TopUserVoiceListScene) super.buildResponse();
    }
}
