/*
 * Asks which chat room one user created and only reports completion. The constructor passes the
 * request/response pair to the base class and keeps the user id. getSceneType writes that id into
 * the request and dispatches it, and onResponse forwards the error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUserCreatedChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.UserCreatedChatRoomReqResp;

/**
 * Sends UserCreatedChatRoomReqResp with one user id and only forwards the result.
 */
public class RequestUserCreatedChatRoom extends ProtoNetScene implements ResponseHandle {

    /**
     * Public, so it can be changed after construction; the value at send time is the one used.
     */
    public long userId;

    public RequestUserCreatedChatRoom(long userId) {
        super(new UserCreatedChatRoomReqResp());
        this.userId = userId;
    }

    /**
     * Returns dispatch's result after the user id has been written into the request.
     */
    @Override
    public int getSceneType() {
        ((GetUserCreatedChatRoomRequest) reqResp.buildRequest()).userId = userId;
        return dispatch(reqResp, this);
    }

    /**
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    /**
     * The reply is not parsed here; callers receive only the error type, code and message.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
