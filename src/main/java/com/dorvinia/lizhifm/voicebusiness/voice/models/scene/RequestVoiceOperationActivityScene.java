package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceOperationActivityScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceOperationActivityRequest;

/**
 * Scene for operation 5716. The request and parser are made once per instance, and both factory
 * methods return those objects on every call instead of creating new ones.
 */
public class RequestVoiceOperationActivityScene extends SceneReqResp {
    private VoiceOperationActivityRequest request;
    private VoiceOperationActivityScene response;

    public RequestVoiceOperationActivityScene()
    {
        request = new VoiceOperationActivityRequest();
        response = new VoiceOperationActivityScene();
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
    public int getOP() {
        return 5716;
    }

    @Override
    public String getUri() {
        // Null URI, so this scene is identified only by operation code 5716.
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
