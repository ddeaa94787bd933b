/*
 * Dispatches a request, setting no fields on it, to ask whether a live room may be opened: the
 * constructor registers openLiveRequest as the request/response pair, and onResponse hands the
 * error fields to endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.scenes2.OpenLiveRoomReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Asks whether the user may open a live room (op 378). The end listeners read the answer from
 * openLiveRequest.
 */
public class OpenLiveRoomScene extends NetScene implements ResponseHandle {
    public OpenLiveRoomReqResp openLiveRequest;

    public OpenLiveRoomScene() {
        this.openLiveRequest = new OpenLiveRoomReqResp();
        setReqResp(openLiveRequest);
    }

    @Override
    public int getSceneType() {
        return dispatch(openLiveRequest, this);
    }

    @Override
    public int getCmdId() {
        // The id is read from the same object that getSceneType dispatches, so it matches the
        // request sent.
        return openLiveRequest.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
