/*
 * Syncs a set of calls with the server and merges the returned states into UserCallManager.
 * getSceneType copies the call ids and sync time into the scene's request and dispatches it with
 * this task as handler. onResponse replaces each tracked call with the server copy, except when
 * the local call is in state 3 and the server reports 1 or 2, posts a per-call sync notification,
 * and then calls CallChannelUtils.joinOrLeaveChannel; endCallback runs on every path.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.common.base.models.bean.Call;
import com.dorvinia.lizhifm.common.base.models.bean.UserCall;
import com.dorvinia.lizhifm.common.base.utils.CallChannelUtils;
import com.dorvinia.lizhifm.common.base.utils.UserCallManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.SyncCallRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.SyncCallScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SyncCallTask extends NetScene implements ResponseHandle{

    /**
     * The list is stored by reference, so any change to it before dispatch reaches the request.
     */
    public SyncCallTask(List<Long> callIds, long syncTime) {
        this.callIds = callIds;
        this.syncTime = syncTime;
    }


    public SyncCallScene scene = new SyncCallScene();
    private List<Long> callIds;
    private long syncTime;

    @Override
    public int getSceneType() {
        SyncCallRequest request = (SyncCallRequest)scene.buildRequest();
        request.callIds = this.callIds;
        request.syncTime = this.syncTime;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        LogUtils.debug("onResponse errType=%s,errCode=%s", errType, errCode);
        // Accepts errType 0, or errType 4 when a reqResp is present; any other outcome goes
        // straight to endCallback.
        if (errType == 0 || (errType == 4 && reqResp != null)) {
            com.dorvinia.lizhifm.livebusiness.livetalk.response.SyncCallScene syncCallScene = (com.dorvinia.lizhifm.livebusiness.livetalk.response.SyncCallScene) reqResp.getResponse();
            LZCallPtlbuf.ResponseSyncCall response = syncCallScene.response;
            if (response != null) {
                // Only rcode 0 merges calls; any other rcode still reaches the channel sync below.
                if (response.getRcode() == 0) {
                    if (response.getCallsCount() > 0) {
                        for (LZModelsPtlbuf.Call call : response.getCallsList()) {
                            // Null entries and entries with an id of 0 or less are skipped and get
                            // no notification.
                            if (call != null && call.getId() > 0) {
                                UserCall userCall = UserCallManager.getInstance().findCall(call.getId());
                                if (userCall != null && userCall.simpleUser != null) {
                                    LogUtils.debug("onResponse call.mediaPlayerGetState()=%s ,name=%s", call.getState(), userCall.simpleUser.name);
                                }
                                // Calls that are not tracked locally get no update here, but still
                                // receive the sync notification below.
                                if (userCall != null) {

                                    // 本地通话中而服务端仍为振铃状态时停止同步
                                    if (userCall.call != null && userCall.call.callState == 3 &&
                                            (call.getState() == 1 || call.getState() == 2)) {
                                        // This call keeps its local state and gets no sync
                                        // notification; later calls in the list are still synced.
                                        continue;
                                    }

                                    // Replaces the whole local Call with one built from the server
                                    // message, and addCall stores the UserCall back in the
                                    // manager.
                                    userCall.call = new Call(call);
                                    UserCallManager.getInstance().addCall(userCall);
                                    // The stored call time is kept only when the new state is 3;
                                    // for example, a server state of 0 removes it.
                                    if (userCall.call.callState != 3) {
                                        UserCallManager.getInstance().removeCallTime(call.getId());
                                    }

                                }
                                // Posted for each accepted id, tracked or not, except the ones
                                // skipped by the state-3 rule above.
                                NotificationCenter.getInstance().postNotification(Call.notificationSyncKey(call.getId()));
                            }
                        }
                    }
                }

                // Called once after the loop, for any non-null response whatever its rcode.
                CallChannelUtils.joinOrLeaveChannel();
            }
        }
        // Always invoked last, including on errors.
        endCallback.end(errType, errCode, errMsg, this);
    }


}
