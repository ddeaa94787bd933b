/*
 * Fetches the review information for the live cover. The request takes no parameters from this
 * class; getSceneType builds and dispatches it, and onResponse only forwards the error triple
 * through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLiveCoverApprovalInfoReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.CoverApprovalInfoScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取审核信息
 *
 */
public class MyLiveCoverApprovalInfoScene extends NetScene implements ResponseHandle {
    public MyLiveCoverApprovalInfoReqResp request;

    public MyLiveCoverApprovalInfoScene() {
        request = new MyLiveCoverApprovalInfoReqResp();
    }

    @Override
    public int getSceneType() {
        // No fields are written before dispatch, so the request goes out as buildRequest produced
        // it.
        CoverApprovalInfoScene scene = (CoverApprovalInfoScene) request.buildRequest();
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
