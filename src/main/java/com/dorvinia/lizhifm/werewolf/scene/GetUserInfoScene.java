/*
 * Sends op 4099 with a GamePlayerRequest body carrying the userId given to the constructor. The
 * reply is not read here; onResponse forwards the error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.request.GetUserRoomRequest;

public class GetUserInfoScene extends NetScene implements ResponseHandle {
    public GetUserRoomRequest request;
    public long userId;

    public GetUserInfoScene(long userId) {
        request = new GetUserRoomRequest();
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        // userId is copied at dispatch time, so changes to the public field made before this call
        // are the ones sent.
        com.dorvinia.lizhifm.werewolf.network.packets.GamePlayerRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.GamePlayerRequest) request.buildRequest();
        changeRequest.userId = userId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
