/*
 * Runs one trend live-card list request. getSceneType copies cardType into the request's cursor
 * field and dispatches the scene with this task as the response handler. onResponse passes the
 * error type, code and message to endCallback. getCmdId returns the scene's operation code.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.task;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.request.TrendLiveCardListRequest;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.scene.TrendLiveCardListScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class TrendLiveCardListTask extends NetScene implements ResponseHandle {

    public TrendLiveCardListScene scene;

    public int cardType;

    public TrendLiveCardListTask(int cardType) {
        scene = new TrendLiveCardListScene();
        this.cardType = cardType;
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {

        TrendLiveCardListRequest request = (TrendLiveCardListRequest) scene.buildRequest();

        // cardType is sent unchanged as the cursor; nothing at this layer clamps it.
        request.cursor = cardType;

        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int sceneTyep, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
