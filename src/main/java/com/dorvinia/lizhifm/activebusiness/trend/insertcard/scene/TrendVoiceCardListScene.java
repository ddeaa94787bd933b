/*
 * Ties the trend voice-card request and its response parser into one network scene. The
 * constructor creates one instance of each, and the factory methods hand back those same objects,
 * so every send and parse on this scene reuses them. getOP supplies a fixed operation code. The
 * typed getter casts the built response back to TrendVoiceCardListResponse, and both getResponse
 * and buildResponse route through it.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.scene;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.request.TrendVoiceCardListRequest;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.response.TrendVoiceCardListResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 获取动态页面电台（声音）卡片列表
 */
public class TrendVoiceCardListScene extends SceneReqResp {

    private TrendVoiceCardListRequest request;
    private TrendVoiceCardListResponse response;

    public TrendVoiceCardListScene() {
        request = new TrendVoiceCardListRequest();
        response = new TrendVoiceCardListResponse();
    }

    @Override
    public int getOP() {
        return 5718;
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

    public TrendVoiceCardListResponse getTypedResponse() {
        // This calls the superclass version, so the buildResponse override below, which calls this
        // method, does not recurse.
        return (TrendVoiceCardListResponse) super.buildResponse();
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
