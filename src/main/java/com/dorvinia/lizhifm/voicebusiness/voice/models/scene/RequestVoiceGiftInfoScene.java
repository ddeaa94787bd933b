package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.GetVoiceGiftInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceRequest;

/**
 * Scene for operation 5769. It pairs a GiveVoiceRequest with a GetVoiceGiftInfoScene parser, and
 * both are built once and reused by the factory methods.
 */
public class RequestVoiceGiftInfoScene extends SceneReqResp {

    private GiveVoiceRequest request;
    private GetVoiceGiftInfoScene response;

    public RequestVoiceGiftInfoScene() {
        request = new GiveVoiceRequest();
        response = new GetVoiceGiftInfoScene();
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
        return 5769;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Returns 0, like operations 5767 and 5768.
        return 0;
    }
}
