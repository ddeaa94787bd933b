/*
 * Requests the user list handled by MaybeInterestedUserListRequest. The constructor stores
 * pageType and cursor and attaches the request object; getSceneType copies them into the request
 * packet and dispatches with this scene as handler. onResponse logs the error pair, reports
 * completion to endCallback, then shows any prompt carried by the reply.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp.MaybeInterestedUserListRequest;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.MaybeInterestedUserListResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.MaybeInterestedUsersScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class MaybeInterestedUserListScene extends NetScene<LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList> implements ResponseHandle {

    private int pageType;
    private String cursor;

    public MaybeInterestedUserListScene(int pageType, String cursor) {
        this.pageType = pageType;
        this.cursor = cursor;
        this.setReqResp(new MaybeInterestedUserListRequest());
    }

    @Override
    public int getSceneType() {
        // The stored values reach the packet only here, at dispatch time, not in the constructor.
        MaybeInterestedUsersScene maybeInterestedUsersScene = (MaybeInterestedUsersScene) reqResp.buildRequest();
        maybeInterestedUsersScene.count = pageType;
        maybeInterestedUsersScene.keyword = cursor;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scenebase) {
        LzLogger.log("ITMaybeInterestedUserListScene errType=%s,errCode=%s", errType, errCode);
        // Unlike the other scenes, endCallback runs first and unconditionally, and the reply is
        // taken from scenebase rather than reqResp; a prompt is then shown even when errType or
        // errCode reported an error.
        endCallback.end(errType, errCode, errMsg, this);
        MaybeInterestedUserListResponse response = ((MaybeInterestedUserListResponse) scenebase.getResponse());
        LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList responseMaybeInterestedUserList = response.response49;
        // Stops when no reply was decoded, so response49 is still null, or when the reply has no
        // prompt.
        if (responseMaybeInterestedUserList == null || !responseMaybeInterestedUserList.hasPrompt() || responseMaybeInterestedUserList.getPrompt() == null) {
            return;
        }
        ToastUtils.showPrompt(responseMaybeInterestedUserList.getPrompt());
    }

}
