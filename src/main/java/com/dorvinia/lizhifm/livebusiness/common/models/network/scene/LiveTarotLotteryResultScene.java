/*
 * Runs one lottery-result lookup through the NetScene flow. The id given to the constructor is
 * copied into the request only when getSceneType dispatches it. getCmdId reports the op code of
 * the same protocol.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.TarotLotteryResultProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotLotteryResultRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Requests the lottery result for one id through a TarotLotteryResultProtocol. onResponse only
 * forwards the outcome to endCallback.
 */
public class LiveTarotLotteryResultScene extends NetScene implements ResponseHandle {
    public TarotLotteryResultProtocol model ;
    /**
     * This is a primitive long, so it is never null; no range check is made on it, and 0 or
     * negative values are sent unchanged.
     */
    public long id;

    public LiveTarotLotteryResultScene(long id) {
        model  = new TarotLotteryResultProtocol();
        this.id = id;
    }

    @Override
    public int getSceneType() {
        TarotLotteryResultRequest request = (TarotLotteryResultRequest) model.buildRequest();
        // The id is read at dispatch time, so changing the public field before this call changes
        // the lotteryId that is sent.
        request.lotteryId = id;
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
        return model.getOP();
    }
}
