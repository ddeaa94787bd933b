/*
 * Sends a call-update request carrying a call id and a state. The constructor stores both,
 * getSceneType writes them into the request of the UpdateCallScene protocol and dispatches it, and
 * onResponse hands the outcome straight to the end callback without reading the reply.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.UpdateCallScene;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.UpdateCallRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class CallActionScene extends NetScene implements ResponseHandle {
    public UpdateCallScene protocol;
    private long callId;
    private int state;

    public CallActionScene(long callId, int state) {
        this.protocol = new UpdateCallScene();
        this.callId = callId;
        this.state = state;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the protocol's request object is an UpdateCallRequest; the int returned
        // is whatever dispatch returns for this protocol with this scene as its response handler.
        UpdateCallRequest updateCallRequest = (UpdateCallRequest) this.protocol.getRequest();
        updateCallRequest.callId = this.callId;
        updateCallRequest.state = this.state;
        return dispatch(this.protocol, this);
    }

    @Override
    public int getCmdId() {
        return this.protocol.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
