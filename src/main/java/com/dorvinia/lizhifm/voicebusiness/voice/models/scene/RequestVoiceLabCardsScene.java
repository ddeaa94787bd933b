package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceLabCardsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceLabCardsRequest;

/**
 * Scene for operation 5670. The request and parser are built once in the constructor, and the
 * factory methods keep returning that same pair for this instance.
 */
public class RequestVoiceLabCardsScene extends SceneReqResp {
    private VoiceLabCardsRequest request;
    private VoiceLabCardsScene response;

    public RequestVoiceLabCardsScene()
    {
        request = new VoiceLabCardsRequest();
        response = new VoiceLabCardsScene();
    }

    @Override
    public int getOP()
    {
        return 5670;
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
