/*
 * Runs one trend voice-card list request. getSceneType builds the scene's request, which needs no
 * fields set, and dispatches the scene with this task as the response handler. onResponse forwards
 * errType, errCode and errMsg to endCallback together with this task. getCmdId returns the scene's
 * operation code.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.task;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.request.TrendVoiceCardListRequest;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.scene.TrendVoiceCardListScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class TrendVoiceCardListTask extends NetScene implements ResponseHandle {

    public TrendVoiceCardListScene scene;

    public TrendVoiceCardListTask() {
        scene = new TrendVoiceCardListScene();
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {

        TrendVoiceCardListRequest request = (TrendVoiceCardListRequest) scene.buildRequest();

        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int sceneTyep, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
