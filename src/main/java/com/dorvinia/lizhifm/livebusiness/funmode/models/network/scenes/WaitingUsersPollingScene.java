/*
 * Sends one waiting-users poll for a room and passes the result to the end callback. The
 * constructor stores the room, the callback buffer and the version, and registers the wrapped
 * scene. Each getSceneType call copies them into the built request and dispatches it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeWaitingUsersPollingRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeWaitingUsersPollingScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Polls the users waiting to join a fun-mode room (op 4710): the token of the last reply and the
 * version the caller holds are sent back.
 */
public class WaitingUsersPollingScene extends NetScene implements ResponseHandle {

    public FunModeWaitingUsersPollingScene request = new FunModeWaitingUsersPollingScene();
    public long roomId;
    public String callbackBuffer;
    public long version;

    public WaitingUsersPollingScene(long roomId, String callbackBuffer, long version) {
        this.roomId = roomId;
        this.callbackBuffer = callbackBuffer;
        this.version = version;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        FunModeWaitingUsersPollingRequest funModeWaitingUsersPollingRequest = (FunModeWaitingUsersPollingRequest) request.buildRequest();
        funModeWaitingUsersPollingRequest.liveId = roomId;
        // callbackBuffer becomes the token, which is left out of the message when it is null or
        // blank. version is always sent as the cursor. A first poll with null and 0 therefore
        // sends only the header, the room and cursor 0.
        funModeWaitingUsersPollingRequest.token = callbackBuffer;
        funModeWaitingUsersPollingRequest.cursor = version;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
