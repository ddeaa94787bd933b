/*
 * Switches like-moment mode for a room. The room id and mode are stored at construction and copied
 * into the request body when getSceneType runs, and the request is dispatched with this scene as
 * the response handler. The outcome is forwarded unchanged to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeLikeMomentSwitchScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeLikeMomentSwitchRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LikeMomentSwitchScene extends NetScene implements ResponseHandle {

    public FunModeLikeMomentSwitchScene request = new FunModeLikeMomentSwitchScene();
    public long roomId;
    public int mode;

    public LikeMomentSwitchScene(long roomId, int mode) {
        this.roomId = roomId;
        this.mode = mode;
    }

    @Override
    public int getSceneType() {
        // mode is sent in the operation field. For example, LikeMomentSwitchScene(3, 1) sends
        // liveId 3 and operation 1.
        FunModeLikeMomentSwitchRequest funModeLikeMomentSwitchRequest = (FunModeLikeMomentSwitchRequest) request.buildRequest();
        funModeLikeMomentSwitchRequest.liveId = roomId;
        funModeLikeMomentSwitchRequest.operation = mode;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Only relays the error details; the decoded reply, if any, is held by request.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
