package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.LabelsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RadioLabelsRequest;

/**
 * Pairs a RadioLabelsRequest with a LabelsScene parser under operation 75. Both are built once, in
 * the constructor.
 */
public class RequestRadioLabelsScene extends SceneReqResp {

    /**
     * These fields are public, so callers can fill the request and read the parsed response
     * directly.
     */
    public RadioLabelsRequest requestPack;
    public LabelsScene responsePack;

    public RequestRadioLabelsScene() {
        requestPack = new RadioLabelsRequest();
        responsePack = new LabelsScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    @Override
    public int getOP() {
        return 75;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }


    @Override
    public String getUri() {
        return null;
    }
}
