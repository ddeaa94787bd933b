package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.DeleteVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.DeleteVoiceRequest;

/**
 * Scene for operation 5647. It has no reqRespFlag override, so the SceneReqResp default applies,
 * as in the scene for operation 5646.
 */
public class RequestDeleteVoiceScene extends SceneReqResp
{

    private DeleteVoiceRequest request;
    private DeleteVoiceScene response;

    public RequestDeleteVoiceScene()
    {
        // Built once, so both factory methods return these same objects.
        request = new DeleteVoiceRequest();
        response = new DeleteVoiceScene();
    }

    @Override
    public int getOP()
    {
        return 5647;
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
