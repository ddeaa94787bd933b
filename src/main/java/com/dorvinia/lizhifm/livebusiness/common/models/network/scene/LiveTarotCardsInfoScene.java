/*
 * Runs one string lookup through the NetScene flow. The string given to the constructor is written
 * into the protocol's request only when getSceneType dispatches it. getCmdId reports the op code
 * of the same protocol.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.TarotCardsInfoProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.TarotCardsInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Sends the held string as the query of a TarotCardsInfoProtocol request. onResponse only
 * forwards the result to endCallback.
 */
public class LiveTarotCardsInfoScene extends NetScene implements ResponseHandle {
    public String content;
    public TarotCardsInfoProtocol model ;

    public LiveTarotCardsInfoScene(String content) {
        model  = new TarotCardsInfoProtocol();
        this.content = content;
    }

    @Override
    public int getSceneType() {
        TarotCardsInfoRequest request = (TarotCardsInfoRequest) model.buildRequest();
        // content is not checked, so null or an empty string is sent exactly as given.
        request.query = content;
        return dispatch(model, this);
    }


    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // reqResp is not read, so only the error values and this scene reach the callback.
        endCallback.end(errType, errCode, errMsg, this);
    }


    @Override
    public int getCmdId() {
        // getSceneType and getCmdId both use the same model, so the op code belongs to the request
        // that was dispatched.
        return model.getOP();
    }
}
