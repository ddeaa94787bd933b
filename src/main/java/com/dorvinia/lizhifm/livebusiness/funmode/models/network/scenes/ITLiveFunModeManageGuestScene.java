/*
 * Sends a manage-guest action for one guest in a room. The room id, operation code and guest id
 * are stored at construction and copied into the request body when getSceneType runs. The request
 * is dispatched with this object as the response handler, and the result is forwarded to the end
 * callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeManageGuestScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeManageGuestRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ITLiveFunModeManageGuestScene extends NetScene implements ResponseHandle {

    public FunModeManageGuestScene request = new FunModeManageGuestScene();
    public long roomId;
    /**
     * Annotated with GuestOperation, which declares no allowed values, so any int is accepted
     * here.
     */
    public @GuestOperation int operation;
    public long guestId;

    public ITLiveFunModeManageGuestScene(long roomId, @GuestOperation int operation, long guestId) {
        this.roomId = roomId;
        this.operation = operation;
        this.guestId = guestId;
    }

    @Override
    public int getSceneType() {
        // guestId is sent as the request's userId, and the operation code passes through
        // unchanged.
        FunModeManageGuestRequest funModeManageGuestRequest = (FunModeManageGuestRequest) request.buildRequest();
        funModeManageGuestRequest.liveId = roomId;
        funModeManageGuestRequest.operation = operation;
        funModeManageGuestRequest.userId = guestId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Forwards error type, code and message only; the decoded reply stays on request for
        // callers to read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time. It only marks intended
     * values for tools, and nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuestOperation {
    }
}
