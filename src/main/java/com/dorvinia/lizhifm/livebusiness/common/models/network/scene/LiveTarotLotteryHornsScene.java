/*
 * Runs a request that takes no input through the NetScene flow. The constructor creates the
 * protocol and getSceneType builds and dispatches it. The reply is passed on and not read here.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.TarotLotteryHornsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotLotteryHornsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends a TarotLotteryHornsProtocol request with no fields set by this class. onResponse only
 * forwards the error values to endCallback.
 */
public class LiveTarotLotteryHornsScene extends NetScene implements ResponseHandle {
    public TarotLotteryHornsProtocol model ;

    public LiveTarotLotteryHornsScene() {
        model  = new TarotLotteryHornsProtocol();
    }

    @Override
    public int getSceneType() {
        // buildRequest runs before dispatch, matching the order of the scenes that set request
        // fields.
        TarotLotteryHornsRequest request = (TarotLotteryHornsRequest) model.buildRequest();
        return dispatch(model, this);
    }


    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // reqResp is not read, so only the error values and this scene reach the callback.
        endCallback.end(errType, errCode, errMsg, this);
    }


    @Override
    public int getCmdId() {
        // The op code comes from the same model that getSceneType dispatches.
        return model.getOP();
    }
}
