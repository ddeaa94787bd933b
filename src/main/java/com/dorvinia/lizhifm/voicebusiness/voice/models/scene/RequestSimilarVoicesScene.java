package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SimilarVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SimilarVoicesRequest;

/**
 * Pairs a SimilarVoicesRequest with a SimilarVoicesScene parser under operation 5643.
 */
public class RequestSimilarVoicesScene extends SceneReqResp {

    /**
     * Both objects are created once in the constructor. Each create call returns these same
     * objects, so state persists between calls.
     */
    private SimilarVoicesRequest requestPack;
    private SimilarVoicesScene responsePack;

    public RequestSimilarVoicesScene(){
        requestPack = new SimilarVoicesRequest();
        responsePack = new SimilarVoicesScene();
    }

    @Override
    public int getOP() {
        return 5643;
    }

    @Override
    public String getUri() {
        return null;
    }


    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    /**
     * Returns 1, like most scenes here.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
