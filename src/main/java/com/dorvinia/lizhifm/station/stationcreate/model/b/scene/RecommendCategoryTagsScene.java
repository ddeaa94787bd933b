/*
 * Pairs RecommendCategoryTagsRequest with RecommendCategoryTagsResponse for the SceneReqResp base
 * class. It supplies the operation code, a null URI and a reqRespFlag of 1. The request and
 * response objects are created once per scene and handed back unchanged by the two factory
 * methods.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.request.RecommendCategoryTagsRequest;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.RecommendCategoryTagsResponse;

public class RecommendCategoryTagsScene extends SceneReqResp {

    /**
     * recommendType on this request keeps its default of 0, and the request's write() never reads
     * it.
     */
    private RecommendCategoryTagsRequest request = new RecommendCategoryTagsRequest();
    private RecommendCategoryTagsResponse response = new RecommendCategoryTagsResponse();

    @Override
    public int getOP() {
        return 5678;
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
        return 1;
    }
}
