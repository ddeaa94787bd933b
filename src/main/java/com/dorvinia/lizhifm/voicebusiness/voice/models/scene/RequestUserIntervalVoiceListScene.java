package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.UserIntervalVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UserIntervalVoiceListRequest;

/**
 * Scene for operation 5661. The request and parser are created once per instance, and the factory
 * methods return those same objects rather than building new ones.
 */
public class RequestUserIntervalVoiceListScene extends SceneReqResp
{

    private UserIntervalVoiceListRequest request;
    private UserIntervalVoiceListScene response;

    public RequestUserIntervalVoiceListScene()
    {
        request = new UserIntervalVoiceListRequest();
        response = new UserIntervalVoiceListScene();
    }

    @Override
    public int getOP()
    {
        return 5661;
    }

    @Override
    public String getUri()
    {
        // Null URI, so this scene is identified only by operation code 5661.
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
}
