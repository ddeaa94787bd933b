/*
 * Wraps a fun-mode polling scene for dispatch and passes its result to the end callback. Each
 * getSceneType call builds the request, fills it from the three constructor fields and dispatches
 * it. The command id is the wrapped scene's op code.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModePollingScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModePollingRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class PollingScene extends NetScene implements ResponseHandle {
    public FunModePollingScene request = new FunModePollingScene();
    public long roomId;
    public String hostName;
    public long hostId;


    /**
     * When the scene is sent, hostName becomes the request token and hostId becomes its cursor.
     */
    public PollingScene(long roomId ,String hostName ,long hostId) {
        this.roomId = roomId;
        this.hostName = hostName;
        this.hostId = hostId;
    }

    /**
     * All three fields are copied as they are at send time; hostName is passed on without any null
     * check.
     */
    @Override
    public int getSceneType() {
        // The cast needs the wrapped scene to build a FunModePollingRequest. Any other type throws
        // ClassCastException here.
        FunModePollingRequest funModePollingRequest = (FunModePollingRequest)request.buildRequest();
        funModePollingRequest.liveId = roomId;
        funModePollingRequest.token = hostName;
        funModePollingRequest.cursor = hostId;
        return dispatch(request, this);
    }

    /**
     * The result is forwarded unchanged to endCallback.
     */
    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
