/*
 * Sends a room action whose op code the caller chooses. The anonymous RoomActionRequest returns
 * opCode, and getSceneType fills its ReportPlayerRequest body with the room and user ids before
 * dispatch. onResponse only forwards the error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.request.RoomActionRequest;

public class RoomActionScene extends NetScene implements ResponseHandle {
    public int opCode;
    public RoomActionRequest request;
    public long roomId;
    public long userId;


    public RoomActionScene(int code,long roomId,long userId) {
        opCode = code;
        // getOP reads the enclosing scene's opCode field on every call, so reassigning opCode
        // after construction changes both the sent op and getCmdId.
        request = new RoomActionRequest() {
            @Override
            public int getOP() {
                return opCode;
            }
        };
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.ReportPlayerRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.ReportPlayerRequest) request.buildRequest();
        // Copied at dispatch time: roomId fills roomId and userId fills reportedUserId.
        changeRequest.roomId = roomId;
        changeRequest.reportedUserId = userId;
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
