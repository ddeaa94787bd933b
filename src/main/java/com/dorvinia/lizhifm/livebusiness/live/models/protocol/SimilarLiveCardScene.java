/*
 * Sends a similar-live-card request through the SceneReqResp base, with the request packet and
 * response parser created once in the constructor. Unlike the other scenes here, it overrides
 * neither buildResponse nor getResponse, so both come from the base class unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import com.dorvinia.lizhifm.livebusiness.live.models.request.SimilarLiveCardRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 相似直播卡片
 */
public class SimilarLiveCardScene extends SceneReqResp {

    private SimilarLiveCardRequest request;
    private com.dorvinia.lizhifm.livebusiness.live.models.response.SimilarLiveCardScene response;

    public SimilarLiveCardScene() {
        request = new SimilarLiveCardRequest();
        response = new com.dorvinia.lizhifm.livebusiness.live.models.response.SimilarLiveCardScene();
    }

    @Override
    public int getOP() {
        return 4608;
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
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Same flag value as RecommendLiveListScene.
        return 1;
    }
}
