/*
 * Runs a call-admission request: the constructor keeps the mode and a suffixed live id,
 * getSceneType copies both into the scene's request and dispatches the scene with this task as
 * handler, and onResponse hands the result to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.CallAdmissionRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.CallAdmissionScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class CallAdmissionTask extends NetScene implements ResponseHandle{

    /**
     * liveType 0 turns liveId "123" into "123@liveId"; for any other liveType, liveIdSuffix is not
     * assigned.
     */
    public CallAdmissionTask(int mode, String liveId, int liveType) {
        this.mode = mode;
        if (liveType == 0) {
            this.liveIdSuffix = liveId + "@liveId";
        }
    }

    private int mode;
    private String liveIdSuffix;
    public CallAdmissionScene scene = new CallAdmissionScene();

    @Override
    public int getSceneType() {
        // The cast expects the scene's built request to be a CallAdmissionRequest.
        CallAdmissionRequest request = (CallAdmissionRequest)scene.buildRequest();
        request.mode = this.mode;
        request.liveId = this.liveIdSuffix;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        // The response body is not read; only the error values are passed on.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
