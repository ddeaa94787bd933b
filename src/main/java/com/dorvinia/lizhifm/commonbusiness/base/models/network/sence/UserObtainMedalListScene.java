/*
 * Fetches the medal list for one user through UserObtainMedalListRequest. The constructor keeps
 * userId and medalType and attaches the request object; getSceneType copies them into the
 * UserMedalListScene packet and dispatches with this scene as the response handler. When the reply
 * is a success, onResponse queues any server prompt as a long toast on the main executor, then
 * always calls endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp.UserObtainMedalListRequest;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.UserObtainMedalListResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.UserMedalListScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class UserObtainMedalListScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList> implements ResponseHandle {

    private long userId;
    private int medalType;

    public UserObtainMedalListScene(long userId, int medalType) {
        this.userId = userId;
        this.medalType = medalType;
        this.setReqResp(new UserObtainMedalListRequest());
    }

    @Override
    public int getSceneType() {
        // userId and medalType reach the packet only now; medalType is written into the packet's
        // type field.
        UserMedalListScene medalListScene = (UserMedalListScene) reqResp.buildRequest();
        medalListScene.userId = userId;
        medalListScene.type = medalType;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scenebase) {

        // The decoded reply is used only if isSuccessResponse accepts the error pair; otherwise no
        // prompt is shown.
        if (PlayResponseUtils.isSuccessResponse(errType, errCode)) {
            UserObtainMedalListResponse obtainMedalListResponse = (UserObtainMedalListResponse) reqResp.buildResponse();
            final LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList response = obtainMedalListResponse.response;

            if (response != null) {
                if (response.hasPrompt()) {
                    // Posted to ThreadExecutor.MAIN so the toast runs on that executor, not on the
                    // thread delivering onResponse; the captured response must therefore be final.
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                        }
                    });
                }
            }
        }
        // Runs on every path, and before the queued toast has necessarily shown.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
