/*
 * Sends a create-room request. The constructor stores room name, type and source. getSceneType
 * copies them into the CreateGameRoomRequest body and dispatches, with this scene as the response
 * handler. onResponse only forwards the error type, code and message to endCallback, and getCmdId
 * reports op 4100 from the request.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.werewolf.request.CreateGameRoomRequest;

public class CreateGameRoomScene extends NetScene implements ResponseHandle {
    public CreateGameRoomRequest request ;
    public String roomName;
    public int roomType;
    public String source;

    public CreateGameRoomScene(String roomName,
                               int roomType,
                               String source) {
        request = new CreateGameRoomRequest();
        this.roomName = roomName;
        this.roomType = roomType;
        this.source = source;
    }

    @Override
    public int getSceneType() {
        // Values are copied here at dispatch time, not in the constructor, so changes to the
        // public fields before this call are sent; roomType fills playerCount and source fills
        // password.
        com.dorvinia.lizhifm.werewolf.network.packets.CreateGameRoomRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.CreateGameRoomRequest) request.buildRequest();
        changeRequest.roomName = roomName;
        changeRequest.playerCount = roomType;
        changeRequest.password = source;
        LogUtils.info("ITCreateGameRoomScene dispatch source = %s",source);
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
