/*
 * Ends fun mode for one room. The stored room id is copied into the request body when getSceneType
 * runs, the request is dispatched with this scene as its handler, and the result is forwarded to
 * the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.EndFunModeResultScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.EndFunModeData;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class EndFunModeScene extends NetScene implements ResponseHandle {

    public EndFunModeResultScene request = new EndFunModeResultScene();
    /**
     * Private and set only in the constructor, so one instance always targets the same room.
     */
    private long roomId;

    public EndFunModeScene(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getSceneType() {
        // liveId must be written before dispatch, because dispatch sends the body filled in here.
        EndFunModeData endFunModeData = (EndFunModeData) request.buildRequest();
        endFunModeData.liveId = roomId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // The outcome goes to the inherited endCallback as received; the decoded reply is read
        // from request by whoever needs it.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
