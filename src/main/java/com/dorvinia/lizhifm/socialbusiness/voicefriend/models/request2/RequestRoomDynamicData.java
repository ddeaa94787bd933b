/*
 * Requests dynamic data for a list of ids and only reports completion. The request object is
 * created with the scene. getSceneType copies the id list into it and dispatches, and onResponse
 * forwards the error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetRoomDynamicDataRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.RoomDynamicDataReqResp;

import java.util.List;

/**
 * Sends RoomDynamicDataReqResp with a list of ids and only forwards the result.
 */
public class RequestRoomDynamicData extends NetScene implements ResponseHandle {

    /**
     * Created with the scene; getSceneType fills it and getCmdId reads its opcode.
     */
    public RoomDynamicDataReqResp protocol = new RoomDynamicDataReqResp();
    public List<Long> userIds;

    /**
     * The list is kept by reference and is later assigned to the request's roomIds, even though
     * the field is named userIds.
     */
    public RequestRoomDynamicData(List<Long> list) {
        userIds = list;
    }

    /**
     * Sends whatever list the userIds field holds at this moment, null included, with no check
     * here.
     */
    @Override
    public int getSceneType() {
        ((GetRoomDynamicDataRequest) protocol.buildRequest()).roomIds = userIds;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
