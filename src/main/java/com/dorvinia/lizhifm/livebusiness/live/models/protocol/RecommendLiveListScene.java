/*
 * Sends the recommended-live list request and exposes the reply as a
 * RecommendLiveListResponseScene. One request packet and one parser are created in the constructor
 * and handed to the base by the create methods. buildResponse and getResponse both return the
 * typed result.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.RecommendLiveListRequest;
import com.dorvinia.lizhifm.livebusiness.live.models.response.RecommendLiveListResponseScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 直播推荐列表请求
 */

public class RecommendLiveListScene extends SceneReqResp {

    private RecommendLiveListRequest request;
    private RecommendLiveListResponseScene response;

    public RecommendLiveListScene() {
        request = new RecommendLiveListRequest();
        response = new RecommendLiveListResponseScene();
    }

    @Override
    public int getOP() {
        return 4768;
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
        // Matches the similar-card scene and differs from the comment, follow-tab and fan-medal
        // scenes in this package, which return 0.
        return 1;
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    public RecommendLiveListResponseScene getTypedResponse() {
        // super is needed because the buildResponse override delegates here.
        return (RecommendLiveListResponseScene) super.buildResponse();
    }
}
