/*
 * Requests widget data for a list of users along with one id, and only reports completion. The
 * constructor gives the request/response pair to the base class and keeps the list and the id.
 * getSceneType copies both into the request and dispatches it. getSceneSender returns the response
 * object that reqResp builds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUsersWidgetRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.UsersWidgetReqResp;

import java.util.List;

/**
 * Sends UsersWidgetReqResp and only forwards the result.
 */
public class UserRoomUsersScene extends ProtoNetScene implements ResponseHandle {

    /**
     * Sent as the request's userId field, not as a room id.
     */
    public long roomId;
    public List<Long> userIds;

    /**
     * The argument named userId is stored in roomId, and the list is kept by reference.
     */
    public UserRoomUsersScene(List<Long> list, long userId) {
        super(new UsersWidgetReqResp());
        this.roomId = userId;
        this.userIds = list;
    }

    /**
     * Both values are read at send time, so edits to the public fields made before this call are
     * sent.
     */
    @Override
    public int getSceneType() {
        GetUsersWidgetRequest request = (GetUsersWidgetRequest) reqResp.buildRequest();
        request.userId = roomId;
        request.userIds = userIds;
        return dispatch(reqResp, this);
    }


    /**
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
