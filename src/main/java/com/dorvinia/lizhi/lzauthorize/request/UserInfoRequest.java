/*
 * Network request that fetches one user's profile by numeric id. The id is kept from the
 * constructor and written onto the scene's task in getSceneType just before dispatch. The result
 * comes back through onResponse to endCallback, with this request passed along. The scene field is
 * public, so callers can reach the scene after the call.
 */
package com.dorvinia.lizhi.lzauthorize.request;

import com.dorvinia.lizhi.lzauthorize.requests.AccessUserInfoRequest;
import com.dorvinia.lizhi.lzauthorize.scenes.AccessUserInfoScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取用户信息的请求
 *
 */
public class UserInfoRequest extends NetScene implements ResponseHandle {
    public AccessUserInfoScene scene = new AccessUserInfoScene();
    private long userId;

    public UserInfoRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        // The cast assumes the scene's task is an AccessUserInfoRequest; the user id must be
        // set on it before doScene sends it.
        AccessUserInfoRequest task = (AccessUserInfoRequest) scene.buildRequest();
        // Without this assignment the task would go out with whatever id it was built with.
        task.userId = userId;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errorCode, int calledBackCode, String message, ITReqResp itReq) {
        endCallback.end(errorCode, calledBackCode, message, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public long getTimeout() {
        return 2 * 60 * 1000;
    }

}
