package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.UpdateVoicePropertyScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UpdateVoicePropertyRequest;

/**
 * Scene for operation 5646. It does not override reqRespFlag, so the SceneReqResp default applies,
 * unlike most scenes here, which return 1.
 */
public class RequestUpdateVoicePropertyScene extends SceneReqResp
{

    private UpdateVoicePropertyRequest request;
    private UpdateVoicePropertyScene response;

    public RequestUpdateVoicePropertyScene()
    {
        // Built once. Both factory methods return these same objects on every call.
        request = new UpdateVoicePropertyRequest();
        response = new UpdateVoicePropertyScene();
    }

    @Override
    public int getOP()
    {
        return 5646;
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
}
