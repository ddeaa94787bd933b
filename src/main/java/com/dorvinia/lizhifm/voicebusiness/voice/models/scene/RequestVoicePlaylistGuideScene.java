package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoicePlaylistGuideScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoicePlaylistGuideRequest;

/**
 * Scene for operation 5642. The request and parser are built once in the constructor, so the
 * factory methods return that same pair on every call.
 */
public class RequestVoicePlaylistGuideScene extends SceneReqResp
{

    private VoicePlaylistGuideRequest request;
    private VoicePlaylistGuideScene response;

    public RequestVoicePlaylistGuideScene()
    {
        request = new VoicePlaylistGuideRequest();
        response = new VoicePlaylistGuideScene();
    }

    @Override
    public int getOP()
    {
        return 5642;
    }

    @Override
    public String getUri()
    {
        // Null URI, so only the operation code identifies this scene.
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
