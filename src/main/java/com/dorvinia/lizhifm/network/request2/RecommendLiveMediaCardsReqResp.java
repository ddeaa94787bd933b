package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.network.response.RecommendLiveMediaCardsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 4611 scene pairing a RecommendLiveMediaCardsRequest with a RecommendLiveMediaCardsResponse
 * parser.
 */
public class RecommendLiveMediaCardsReqResp extends SceneReqResp {
    private RecommendLiveMediaCardsRequest request;
    private RecommendLiveMediaCardsResponse response;

    /**
     * Both objects live as long as the scene; repeated calls hand back the same request and
     * parser, so new ones need a new scene.
     */
    public RecommendLiveMediaCardsReqResp() {
        this.request = new RecommendLiveMediaCardsRequest();
        this.response = new RecommendLiveMediaCardsResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 4611;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
