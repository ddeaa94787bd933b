/*
 * Dispatches op 4108 with a GameOnlookerListRequest body. The constructor keeps userId and the
 * string argument as roomName, and getSceneType copies them into the body. onResponse forwards the
 * error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.request.SetRoomNameRequest;

public class SetRoomNameScene extends NetScene implements ResponseHandle {
    public SetRoomNameRequest request;
    public long userId;
    public String roomName;

    public SetRoomNameScene(long userId,
                            String password) {
        request = new SetRoomNameRequest();
        this.userId = userId;
        this.roomName = password;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.GameOnlookerListRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.GameOnlookerListRequest) request.buildRequest();
        // userId fills roomId and roomName fills pageToken; both are read here, so changes to the
        // public fields before dispatch are what get sent.
        changeRequest.roomId = userId;
        changeRequest.pageToken = roomName;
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
