/*
 * Dispatches op 4107 with a GoToGameSeatRequest body built from the stored userId and mode. It
 * overrides getTimeout to return 10*1000 = 10000. onResponse forwards only the error values to
 * endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.request.SetRoomModeRequest;

public class SetRoomModeScene extends NetScene implements ResponseHandle {
    public SetRoomModeRequest request;
    public long userId;
    public int mode;

    /**
     * The second argument, named password, is stored as mode.
     */
    public SetRoomModeScene(long userId,
                            int password) {
        request = new SetRoomModeRequest();
        this.userId = userId;
        this.mode = password;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.GoToGameSeatRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.GoToGameSeatRequest) request.buildRequest();
        // userId fills roomId and mode fills seatIndex, both read at dispatch time rather than at
        // construction.
        changeRequest.roomId = userId;
        changeRequest.seatIndex = mode;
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

    @Override
    public long getTimeout() {
        return 10*1000L;
    }
}
