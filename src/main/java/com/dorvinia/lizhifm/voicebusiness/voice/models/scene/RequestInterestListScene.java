package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.InterestListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.InterestListRequest;

/**
 * Scene for operation 5655. buildResponse and getResponse are overridden so that callers receive
 * the parsed result typed as InterestListScene.
 */
public class RequestInterestListScene extends SceneReqResp
{
    private InterestListRequest request;
    private InterestListScene response;

    public RequestInterestListScene()
    {
        // Uses the request's no-argument constructor. Any page size then comes from
        // InterestListRequest itself.
        request = new InterestListRequest();
        response = new InterestListScene();
    }

    public RequestInterestListScene(int pageSize)
    {
        // The given pageSize is passed straight into the request and is not checked here.
        request = new InterestListRequest(pageSize);
        response = new InterestListScene();
    }

    @Override
    public ProtoScene buildResponse()
    {
        // Delegates to getResponseModel, which calls super. Calling this override from there would
        // recurse endlessly.
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP()
    {
        return 5655;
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

    public InterestListScene getResponseModel()
    {
        // The cast throws ClassCastException if the base builds a different ProtoScene type.
        return (InterestListScene) super.buildResponse();
    }
}
