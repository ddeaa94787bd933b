/*
 * Carries four numbers from the constructor into a seat request at dispatch time and passes the
 * reply's error values to endCallback. The field names do not match the request fields they fill.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.OperateVoiceChatSeatReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.OperateVoiceChatSeatRequest;

/**
 * Sends a OperateVoiceChatSeatReqResp request built from four caller values.
 */
public class RequestOperateVoiceChatSeat extends NetScene implements ResponseHandle {
    public OperateVoiceChatSeatReqResp protocol;
    public long userId;
    public int pageIndex;
    public long timestamp;
    public int count;
    /**
     * All four values are stored unchecked, so zero or negative numbers are sent as given.
     */
    public RequestOperateVoiceChatSeat(long uid, int page, long time, int size) {
        protocol = new OperateVoiceChatSeatReqResp();
        userId = uid;
        pageIndex = page;
        timestamp = time;
        count = size;
    }

    @Override
    public int getSceneType() {
        // Example: new RequestOperateVoiceChatSeat(7, 2, 99L, 1) sends roomId 7, seatIndex 2,
        // targetUserId 99 and seatAction 1.
        OperateVoiceChatSeatRequest request =  (OperateVoiceChatSeatRequest)protocol.getRequest();
        request.roomId = userId;
        request.seatIndex = pageIndex;
        request.targetUserId = timestamp;
        request.seatAction = count;
        // The request is dispatched with this scene as its ResponseHandle.
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error triple and this scene go to endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
