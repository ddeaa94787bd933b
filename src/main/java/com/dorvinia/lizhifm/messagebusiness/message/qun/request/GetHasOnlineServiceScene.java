package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.HasOnlineServiceReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GetHasOnlineServiceScene extends NetScene implements ResponseHandle {
    /**
     * Asks whether online service is available (op 5171), with no parameters, and stores nothing; the result reaches the
     * caller only through endCallback.
     */
    public HasOnlineServiceReqResp scene = new HasOnlineServiceReqResp();


    @Override
    public int getSceneType() {
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
