/*
 * Requests the user call list through the UserCallListScene protocol. When built with syncCache
 * set, a usable reply rebuilds the shared call cache in UserCallManager and then
 * CallChannelUtils.joinOrLeaveChannel runs. The constructor captures the stored refresh time with
 * the caller's values, getSceneType copies them into the request and dispatches it, and onResponse
 * applies the reply before reporting to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.common.base.utils.CallChannelUtils;
import com.dorvinia.lizhifm.common.base.utils.UserCallManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.UserCallListRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.response.UserCallListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SyncUserCallScene extends NetScene implements ResponseHandle {
    private long timestamp;
    private long userId;
    private int callType;
    private boolean syncCache;
    public com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.UserCallListScene protocol;

    public SyncUserCallScene(long userId, int callType, boolean syncCache) {
        this.protocol = new com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.UserCallListScene();
        // The refresh time is read once, when the scene is built, so a later change to the
        // preference does not affect this request.
        this.timestamp = LivePreferences.getCallListRefreshTime();
        this.userId = userId;
        this.callType = callType;
        this.syncCache = syncCache;
    }

    @Override
    public int getSceneType() {
        UserCallListRequest userCallListRequest = (UserCallListRequest) this.protocol.getRequest();
        userCallListRequest.userId = this.timestamp;
        userCallListRequest.lastId = this.userId;
        userCallListRequest.count = this.callType;
        return dispatch(this.protocol, this);
    }

    @Override
    public int getCmdId() {
        return this.protocol.getOP();
    }

    @Override
    public long getTimeout() {
        return 6000;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse errType=%s,errCode=%s", Integer.valueOf(errType), Integer.valueOf(errCode));
        LZCallPtlbuf.ResponseUserCallList responseUserCallList;
        // The reply is read on success (errType 0) and also for errType 4 when a request/response
        // object exists; any other errType goes straight to the callback.
        if (errType == 0 || (errType == 4 && reqResp != null)) {
            responseUserCallList = ((UserCallListScene) reqResp.getResponse()).response;
            if (responseUserCallList != null) {
                int rCode = responseUserCallList.getRcode();
                // Without syncCache the cache is left untouched and the channel call is skipped,
                // so the scene only reports the result.
                if (this.syncCache) {
                    // rCode 0 replaces the cache: clearCalls(false) empties it, then each returned
                    // call is added in list order, and an empty list leaves it empty. rCode 2
                    // calls clearCalls(true) instead, and any other code keeps the cache as it
                    // was.
                    if (rCode == 0) {
                        UserCallManager.getInstance().clearCalls(false);
                        if (responseUserCallList.getUserCallsCount() > 0) {
                            for (LZModelsPtlbuf.userCall call : responseUserCallList.getUserCallsList()) {
                                // An exception while reading a call's fields for the log is only
                                // logged, and the call is still added below.
                                try {
                                    LogUtils.debug("addUserCall callId=%s,state=%s,name=%s", Long.valueOf(call.getCall().getId()), Integer.valueOf(call.getCall().getState()), call.getUser().getName());
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                                UserCallManager.getInstance().addProtoCall(call);
                            }
                        }
                    } else if (rCode == 2) {
                        UserCallManager.getInstance().clearCalls(true);
                    }
                    // Runs for every rCode once syncCache is set, so the channel decision sees the
                    // cache as this reply left it.
                    CallChannelUtils.joinOrLeaveChannel();
                }
            }
        }
        // Reached on every path, including errors and a null reply, so the caller is told the
        // scene has ended.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
