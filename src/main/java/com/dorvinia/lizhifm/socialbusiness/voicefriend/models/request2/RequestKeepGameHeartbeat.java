/*
 * Sends a single request carrying one id. It overrides the timeout with a fixed value and writes
 * an error-level log line when the task is cancelled.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.KeepGameHeartbeatReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.KeepGameHeartbeatRequest;

/**
 * Sends a KeepGameHeartbeatReqResp request with userId placed in gameId.
 */
public class RequestKeepGameHeartbeat extends NetScene implements ResponseHandle {
    public KeepGameHeartbeatReqResp protocol;
    public long userId;
    public RequestKeepGameHeartbeat(long id) {
        protocol = new KeepGameHeartbeatReqResp();
        // Stored only; getSceneType copies it into the request.
        userId = id;
    }

    @Override
    public int getSceneType() {
        KeepGameHeartbeatRequest request = (KeepGameHeartbeatRequest)protocol.getRequest();
        // The long is copied unchanged into gameId each time the scene is dispatched.
        request.gameId = userId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is not read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public long getTimeout() {
        // Returns 10000, since 10 * 1000L is computed as a long to match the return type.
        return 10 * 1000L;
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void cancelTask() {
        // Base cancellation runs first, so the log line is written only after super.cancelTask
        // returns normally.
        super.cancelTask();
        LogUtils.error("cancel");
    }
}
