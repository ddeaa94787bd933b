/*
 * Sends op 4097 with a QuitGameRoomRequest body whose roomId is taken from the userId given to the
 * constructor. onResponse only passes the error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.request.GetPlayerInfoRequest;

public class GetPlayerInfoScene extends NetScene implements ResponseHandle {
    public GetPlayerInfoRequest request;
    public long userId;

    public GetPlayerInfoScene(long userId) {
        request = new GetPlayerInfoRequest();
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        // Copied at dispatch time, so any change to the public userId field before this call is
        // what gets sent as roomId.
        com.dorvinia.lizhifm.werewolf.network.packets.QuitGameRoomRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.QuitGameRoomRequest) request.buildRequest();
        changeRequest.roomId = userId;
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
