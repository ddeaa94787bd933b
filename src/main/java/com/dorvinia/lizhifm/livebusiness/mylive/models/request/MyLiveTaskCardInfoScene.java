/*
 * Fetches one performance task card for a live room. The performance id and live id go into the
 * protocol request when getSceneType dispatches it, and onResponse returns the error triple
 * through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLiveTaskCardInfoReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.TaskCardInfoScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取我的表演
 */
public class MyLiveTaskCardInfoScene extends NetScene implements ResponseHandle {
    public MyLiveTaskCardInfoReqResp request;

    /**
     * Holds the performance id, despite its name.
     */
    public String name;
    public long liveId;

    public MyLiveTaskCardInfoScene(String performanceId, long liveId) {
        request = new MyLiveTaskCardInfoReqResp();
        this.name = performanceId;
        this.liveId = liveId;
    }

    @Override
    public int getSceneType() {
        TaskCardInfoScene scene = (TaskCardInfoScene) request.buildRequest();
        // Both ids are copied from the constructor's arguments just before dispatch.
        scene.performanceId = name;
        scene.liveId = liveId;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
