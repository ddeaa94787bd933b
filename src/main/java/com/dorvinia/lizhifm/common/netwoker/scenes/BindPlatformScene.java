/*
 * Sends a platform bind request and reports its outcome: the constructor stores the platform type
 * and account and registers bindResponse as this scene's request/response pair, getSceneType fills
 * the request built from it and dispatches it with this scene as handler, and onResponse passes
 * the error fields to endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.BindPlatformRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.BindPlatformReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;

/**
 * Binds (or unbinds, by type) a third-party account to the user (op 147). The end listeners read
 * the result from bindResponse.
 */
public class BindPlatformScene extends NetScene implements ResponseHandle {
    public BindPlatformReqResp bindResponse;
    public int platformType;
    public BindPlatformInfo account;

    public BindPlatformScene(int platformType, BindPlatformInfo account) {
        this.platformType = platformType;
        this.account = account;
        this.bindResponse = new BindPlatformReqResp();
        setReqResp(bindResponse);
    }

    @Override
    public int getSceneType() {
        // The fields are copied here, at dispatch time, so changes to platformType or account made
        // after construction still reach the request.
        BindPlatformRequest request = (BindPlatformRequest) bindResponse.buildRequest();
        request.platformType = platformType;
        request.account = account;
        return dispatch(bindResponse, this);
    }

    @Override
    public int getCmdId() {
        return bindResponse.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
