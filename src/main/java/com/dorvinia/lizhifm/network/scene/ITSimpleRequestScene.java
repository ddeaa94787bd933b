package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.Op5141Scene;

/**
 * Sends an Op5141Scene request with no fields set. The response is never read; only the error
 * values reach the end callback.
 */
public class ITSimpleRequestScene extends NetScene implements ResponseHandle {

    public Op5141Scene request;

    public ITSimpleRequestScene() {
        request = new Op5141Scene();
    }
    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
