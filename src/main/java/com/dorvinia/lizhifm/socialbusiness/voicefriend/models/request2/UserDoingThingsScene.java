/*
 * Asks what one user is currently doing and only reports completion. The constructor installs the
 * typed request/response pair and keeps the user id. getSceneType writes the id into the request
 * and dispatches it, and onResponse forwards the error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUserDoingThingsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.UserDoingThingsReqResp;

/**
 * 获取用户正在做的事
 */
public class UserDoingThingsScene extends NetScene<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> implements ResponseHandle {

    /**
     * Private and set only by the constructor, so the id sent is fixed for the life of the scene.
     */
    private long userId;

    public UserDoingThingsScene(long userId) {
        // Sets reqResp before any call to getCmdId or getSceneType reads it.
        setReqResp(new UserDoingThingsReqResp());
        this.userId = userId;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    /**
     * Returns dispatch's result after the user id has been written into the request.
     */
    @Override
    public int getSceneType() {
        ((GetUserDoingThingsRequest) reqResp.buildRequest()).userId = userId;
        return dispatch(reqResp, this);
    }
}
