/*
 * Sends a clear-charm request for a single room. The room id given to the constructor is written
 * into the request body when getSceneType runs, and the request is dispatched with this object as
 * its response handler. The reply outcome is then passed to the inherited end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeClearCharmScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.ClearCharmData;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class ClearCharmScene extends NetScene implements ResponseHandle {

    public FunModeClearCharmScene request = new FunModeClearCharmScene();
    public long roomId;

    public ClearCharmScene(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getSceneType() {
        // Each call fetches the request body from buildRequest and sets liveId before dispatching,
        // so the room id must be set before this runs.
        ClearCharmData clearCharmData = (ClearCharmData) request.buildRequest();
        clearCharmData.liveId = roomId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Passes the error type, code and message through unchanged; the parsed reply is not
        // inspected here.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
