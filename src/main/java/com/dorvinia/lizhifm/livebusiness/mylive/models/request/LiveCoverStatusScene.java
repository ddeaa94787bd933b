/*
 * Queries the status of the wall-mounted live by dispatching a protocol request that takes no
 * parameters from this class. The reply's error triple goes back to the caller through
 * endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLiveCoverStatusReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLiveCoverStatusScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取挂墙直播的状态
 */
public class LiveCoverStatusScene extends NetScene implements ResponseHandle {
    public MyLiveCoverStatusReqResp request;

    public LiveCoverStatusScene() {
        request = new MyLiveCoverStatusReqResp();
    }

    /**
     * Builds the request with no fields set here and dispatches it with this object as the
     * response handler, returning dispatch's result.
     */
    @Override
    public int getSceneType() {
        MyLiveCoverStatusScene scene = (MyLiveCoverStatusScene) request.buildRequest();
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
