/*
 * Dispatches one request carrying a single long and reports the result through endCallback with
 * this scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.NotifyFansIntoGameReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NotifyFansIntoGameRequest;

/**
 * Sends a NotifyFansIntoGameReqResp request carrying a single user id.
 */
public class RequestNotifyFansIntoGame extends NetScene implements ResponseHandle {
    public NotifyFansIntoGameReqResp protocol;
    /**
     * Read only in getSceneType, which copies it into the request at dispatch time.
     */
    public long userId;
    public RequestNotifyFansIntoGame(long id) {
        protocol = new NotifyFansIntoGameReqResp();
        userId = id;
    }

    @Override
    public int getSceneType() {
        // The cast requires the protocol's request to be a NotifyFansIntoGameRequest.
        NotifyFansIntoGameRequest request = (NotifyFansIntoGameRequest)protocol.getRequest();
        request.userId = userId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Error type, code and message are forwarded unchanged; resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
