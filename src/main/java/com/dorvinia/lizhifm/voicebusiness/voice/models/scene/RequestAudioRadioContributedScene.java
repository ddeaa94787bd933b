package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.AudioRadioContributedScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AudioRadioContributedRequest;

/**
 * Scene for operation 69. The request and parser are created once, and both factory methods return
 * those same objects on every call.
 */
public class RequestAudioRadioContributedScene extends SceneReqResp {

    private AudioRadioContributedRequest request;
    private AudioRadioContributedScene response;

    public RequestAudioRadioContributedScene() {
        request = new AudioRadioContributedRequest();
        response = new AudioRadioContributedScene();
    }

    @Override
    public int getOP() {
        return 69;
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
        // Returns 0, where most scenes here return 1. Operations 66, 5709 and 5767 through 5769
        // also return 0.
        return 0;
    }
}
