/*
 * Sends a team-war result request for one room and passes the outcome to the end callback. The
 * constructor registers the wrapped scene. Each getSceneType call sets the room id on the built
 * request and then dispatches it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeTeamWarResultRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeTeamWarResultScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Team-war result of a room (op 4718).
 */
public class TeamWarResultScene extends NetScene implements ResponseHandle {

    public FunModeTeamWarResultScene request = new FunModeTeamWarResultScene();
    public long roomId;

    public TeamWarResultScene(long roomId) {
        this.roomId = roomId;
        // Registers the wrapped scene with this NetScene at construction, before any getSceneType
        // call.
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        FunModeTeamWarResultRequest funModeTeamWarResultRequest = (FunModeTeamWarResultRequest) request.buildRequest();
        funModeTeamWarResultRequest.liveId = roomId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // The error type, code and message pass through unchanged, and the other arguments are
        // ignored.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
