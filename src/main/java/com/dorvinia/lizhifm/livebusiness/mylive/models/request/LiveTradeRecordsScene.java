/*
 * Requests a page of trade records for a live room. The constructor stores a type, an id and a
 * cursor string, getSceneType maps them into the protocol request with a fixed count of 1, and
 * onResponse logs the outcome and hands the error triple to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.LiveTradeRecordsReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.TradeRecordsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveTradeRecordsScene extends NetScene implements ResponseHandle {
    public LiveTradeRecordsReqResp request;

    public long liveId;
    public int type;
    public String content;
    /**
     * Always 1: set at declaration and again in the constructor, and nothing else assigns it.
     */
    public int status = 1;

    /**
     * The userId argument is stored as liveId and the live argument as the cursor string.
     */
    public LiveTradeRecordsScene(int type, long userId, String live) {
        request = new LiveTradeRecordsReqResp();
        this.liveId = userId;
        this.type = type;
        this.content = live;
        status = 1;
    }

    /**
     * True only when the type passed to the constructor was 1.
     */
    public boolean isTypeOne() {
        return type == 1;
    }

    @Override
    public int getSceneType() {
        TradeRecordsScene scene = (TradeRecordsScene) request.buildRequest();
        // The request's count is always 1 and its start field carries the type, so a type of 2
        // gives start 2, count 1.
        scene.count = status;
        scene.liveId = liveId;
        scene.start = type;
        scene.cursor = content;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // Logs the whole req object along with the error values before completion is reported.
        LogUtils.info("ITLiveTradeRecordsScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, req);
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
