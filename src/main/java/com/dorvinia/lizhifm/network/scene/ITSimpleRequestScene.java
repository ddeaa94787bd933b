package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.UserAuthStateReqResp;

/**
 * Sends a UserAuthStateReqResp request with no fields set. The response is never read; only the error
 * values reach the end callback.
 */
public class ITSimpleRequestScene extends NetScene implements ResponseHandle {

    public UserAuthStateReqResp request;

    public ITSimpleRequestScene() {
        request = new UserAuthStateReqResp();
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
