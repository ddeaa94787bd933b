/*
 * Ties the by-tag request and its response parser into one network scene. The constructor creates
 * one instance of each, and the factory methods hand back those same objects, so every send and
 * parse on this scene reuses them. getOP supplies a fixed operation code. The typed getter casts
 * the built response back to LiveCardListByTagResponse, and both getResponse and buildResponse
 * route through it.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.scene;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.request.LiveCardListByTagRequest;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.response.LiveCardListByTagResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 根据标签查询直播间卡片
 */
public class LiveCardListByTagScene extends SceneReqResp {

    private LiveCardListByTagRequest request;
    private LiveCardListByTagResponse response;

    public LiveCardListByTagScene() {
        request = new LiveCardListByTagRequest();
        response = new LiveCardListByTagResponse();
    }

    @Override
    public int getOP() {
        return 4776;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    public LiveCardListByTagResponse getTypedResponse() {
        // This calls the superclass version, so the buildResponse override below, which calls this
        // method, does not recurse.
        return (LiveCardListByTagResponse) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }
}
