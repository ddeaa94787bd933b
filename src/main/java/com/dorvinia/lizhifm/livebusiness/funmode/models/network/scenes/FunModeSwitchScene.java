/*
 * Switches a fun-mode setting for a room. The constructor stores the room, mode and status.
 * getSceneType copies them into the request body and dispatches it with this object as the
 * response handler. onResponse reports the result through the end callback, and getSwitchResponse
 * then lets callers read the decoded reply.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.LiveFunModeSwitchScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeSwitchRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeSwitchScene extends NetScene implements ResponseHandle {

    public LiveFunModeSwitchScene request = new LiveFunModeSwitchScene();
    public long roomId;
    public int mode;
    public int status;

    public FunModeSwitchScene(long roomId, int mode, int status) {
        this.roomId = roomId;
        this.mode = mode;
        this.status = status;
    }

    @Override
    public int getSceneType() {
        // mode goes into the request's operation field and status into its value field. For
        // example, FunModeSwitchScene(5, 1, 0) sends liveId 5, operation 1 and value 0.
        FunModeSwitchRequest funModeSwitchRequest = (FunModeSwitchRequest) request.buildRequest();
        funModeSwitchRequest.liveId = roomId;
        funModeSwitchRequest.operation = mode;
        funModeSwitchRequest.value = status;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Only forwards the error details; callers that need reply data must call
        // getSwitchResponse after this.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    /**
     * Returns null if request or its scene is null. Otherwise it returns the scene's response90,
     * which is itself null until a reply has been parsed successfully.
     */
    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLiveFunModeSwitch getSwitchResponse() {
        if (request != null && request.getScene() != null) {
            return request.getScene().response90;
        }
        return null;
    }
}
