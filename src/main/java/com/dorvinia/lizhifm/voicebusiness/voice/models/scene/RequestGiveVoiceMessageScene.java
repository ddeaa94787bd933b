package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.GiveVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceMessageRequest;

/**
 * Scene for operation 5768. It pairs a GiveVoiceMessageRequest with a GiveVoiceScene parser, and
 * both are built once and returned on every call.
 */
public class RequestGiveVoiceMessageScene extends SceneReqResp {

    private GiveVoiceMessageRequest request;
    private GiveVoiceScene response;

    public RequestGiveVoiceMessageScene() {
        request = new GiveVoiceMessageRequest();
        response = new GiveVoiceScene();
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
        return 5768;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Returns 0, like operations 5767 and 5769.
        return 0;
    }
}
