/*
 * Sends operation 1 or 2 for a call and, on a handled response, updates the locally tracked call,
 * notifies listeners and resyncs the channel. getSceneType moves callId, operation and userId into
 * the scene's request and dispatches it with this task as handler. onResponse changes the UserCall
 * that UserCallManager holds for callId, posts a per-call NotificationCenter key and an EventBus
 * HandleUserCallEvent, calls CallChannelUtils.joinOrLeaveChannel, and ends with endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.common.base.models.bean.Call;
import com.dorvinia.lizhifm.common.base.models.bean.UserCall;
import com.dorvinia.lizhifm.common.base.utils.CallChannelUtils;
import com.dorvinia.lizhifm.common.base.utils.UserCallManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.livetalk.events.HandleUserCallEvent;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.HandleUserCallRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.HandleUserCallScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HandleUserCallTask extends NetScene implements ResponseHandle{

    /**
     * userId becomes the request's targetId; callId may be 0 on a first call, and the request then
     * leaves it out.
     */
    public HandleUserCallTask(long callId, int operation, long userId) {
        this.callId = callId;
        this.operation = operation;
        this.userId = userId;
        LogUtils.debug("callId=%s,operation=%s",callId,operation);
    }

    private long callId;
    public HandleUserCallScene scene = new HandleUserCallScene();
    private int operation;
    private long userId;

    @Override
    public int getSceneType() {
        HandleUserCallRequest request = (HandleUserCallRequest)scene.buildRequest();
        request.callId = this.callId;
        request.operation = this.operation;
        request.targetId = this.userId;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        LogUtils.debug("onResponse errType=%s,errCode=%s", errType, errCode);
        // Same acceptance rule as the other call tasks: errType 0, or errType 4 with a reqResp
        // present.
        if (errType == 0 || (errType == 4 && reqResp != null)) {
            com.dorvinia.lizhifm.livebusiness.livetalk.response.HandleUserCallScene handleUserCallScene = (com.dorvinia.lizhifm.livebusiness.livetalk.response.HandleUserCallScene) reqResp.getResponse();
            LZCallPtlbuf.ResponseHandleUserCall response = handleUserCallScene.response;
            if (response != null) {
                // rcodes 0, 1 and 2 all take the same update path; any other rcode skips straight
                // to the channel sync.
                switch (response.getRcode()) {
                    case 0:
                    case 1:
                    case 2:
                        // Null when UserCallManager tracks no call with this id; the state changes
                        // below are then skipped, but the notifications are still posted.
                        UserCall userCall = UserCallManager.getInstance().findCall(callId);
                        if (operation == 1) {
                            if (userCall != null && userCall.call != null) {
                                // Operation 1 sets local state 3; SyncCallTask keeps a local state
                                // 3 rather than overwrite it with server state 1 or 2.
                                userCall.call.callState = 3;
                            }
                        }else if (operation == 2) {
                            if (userCall != null && userCall.call != null) {
                                // Operation 2 resets the local state to 0.
                                userCall.call.callState = 0;
                            }
                        }
                        if (operation == 1) {
                            // Notification keys are built from the call id, so only observers of
                            // this call are reached; operations other than 1 or 2 post no key.
                            NotificationCenter.getInstance().postNotification(Call.notificationHandleOnKey(callId));
                        }else if (operation == 2) {
                            NotificationCenter.getInstance().postNotification(Call.notificationHandleOffKey(callId));
                        }
                        // Posted for every rcode from 0 to 2, whatever the operation.
                        EventBus.getDefault().post(new HandleUserCallEvent(callId));
                        break;
                    default:
                        break;
                }

                // Runs for any non-null response, whatever its rcode, after the local state
                // change.
                CallChannelUtils.joinOrLeaveChannel();
            }
        }
        // Reached on every path, including errors.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
