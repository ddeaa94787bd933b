/*
 * Sends a team-war switch request for one room and passes the outcome to the end callback. The
 * constructor stores the room, the use code and the war id, and registers the wrapped scene.
 * getSceneType copies these into the built request and dispatches it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeTeamWarSwitchRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeTeamWarSwitchScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Opens or closes the team war of a room (op 4717); opening is sent as 1, like the fun-mode switch.
 */
public class TeamWarSwitchScene extends NetScene implements ResponseHandle {

    /**
     * A value a caller can pass as use, which is sent as the request's operation.
     */
    public static final int TYPE_OPEN = 1;

    public FunModeTeamWarSwitchScene request = new FunModeTeamWarSwitchScene();
    public long roomId;
    public int use;
    public int teamWarId;

    public TeamWarSwitchScene(long roomId, int use, int teamWarId) {
        this.roomId = roomId;
        this.use = use;
        this.teamWarId = teamWarId;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        FunModeTeamWarSwitchRequest funModeTeamWarSwitchRequest = (FunModeTeamWarSwitchRequest) request.buildRequest();
        funModeTeamWarSwitchRequest.liveId = roomId;
        // use maps to operation and teamWarId maps to value. An open request for war 5 therefore
        // sends operation 1 and value 5.
        funModeTeamWarSwitchRequest.operation = use;
        funModeTeamWarSwitchRequest.value = teamWarId;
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
