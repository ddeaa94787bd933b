/*
 * Holds a long and an int until getSceneType copies them into the request, dispatches it with this
 * scene as handler, and later forwards the reply's error values to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.OperateKaraokeCompetitionReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.OperateKaraokeCompetitionRequest;

/**
 * Sends a OperateKaraokeCompetitionReqResp request: userId goes out as competitionId and type as operation.
 */
public class RequestOperateKaraokeCompetition extends NetScene implements ResponseHandle {
    public OperateKaraokeCompetitionReqResp protocol;
    public long userId;
    public int type;
    /**
     * Both values are stored unchecked; the int ends up as the request's operation.
     */
    public RequestOperateKaraokeCompetition(long id, int count) {
        protocol = new OperateKaraokeCompetitionReqResp();
        userId = id;
        type = count;
    }

    @Override
    public int getSceneType() {
        // Example: new RequestOperateKaraokeCompetition(42, 1) sends competitionId 42 with
        // operation 1.
        OperateKaraokeCompetitionRequest request = (OperateKaraokeCompetitionRequest)protocol.getRequest();
        request.competitionId = userId;
        request.operation = type;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error values and this scene reach endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
