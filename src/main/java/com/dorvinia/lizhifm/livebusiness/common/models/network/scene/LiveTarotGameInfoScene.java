/*
 * Runs a request that takes no input through the NetScene flow. The constructor creates the
 * protocol, getSceneType has it build a request and dispatches it, and getCmdId reports its op
 * code.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.TarotGameInfoProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotGameInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends a TarotGameInfoProtocol request with no fields set by this class. onResponse only forwards
 * the error values to endCallback.
 */
public class LiveTarotGameInfoScene extends NetScene implements ResponseHandle {
    public TarotGameInfoProtocol model ;

    public LiveTarotGameInfoScene() {
        model  = new TarotGameInfoProtocol();
    }

    @Override
    public int getSceneType() {
        // buildRequest runs before dispatch, in the same order as the scenes that do fill request
        // fields.
        TarotGameInfoRequest request = (TarotGameInfoRequest) model.buildRequest();
        return dispatch(model, this);
    }


    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The reply body is not read here; only the error values and this scene reach the
        // callback.
        endCallback.end(errType, errCode, errMsg, this);
    }


    @Override
    public int getCmdId() {
        // Uses the same model as getSceneType, so the op code belongs to the request that was
        // sent.
        return model.getOP();
    }
}
