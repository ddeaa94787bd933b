/*
 * Selects a guest in like-moment play for a room. The four constructor values are copied into the
 * request body when getSceneType runs. The request is dispatched with this object as the handler,
 * and the outcome goes to the inherited end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeLikeMomentSelectGuestScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeLikeMomentSelectGuestRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LikeMomentSelectGuestScene extends NetScene implements ResponseHandle {

    public FunModeLikeMomentSelectGuestScene request = new FunModeLikeMomentSelectGuestScene();
    public long roomId;
    public int seatIndex;
    public long guestId;
    public long momentId;

    public LikeMomentSelectGuestScene(long roomId, int seatIndex, long guestId, long momentId) {
        this.roomId = roomId;
        this.seatIndex = seatIndex;
        this.guestId = guestId;
        this.momentId = momentId;
    }

    @Override
    public int getSceneType() {
        // Fields are remapped when copied: seatIndex goes into operation, guestId into userId and
        // momentId into targetUserId. For example, (7, 2, 100, 200) sends liveId 7, operation 2,
        // userId 100 and targetUserId 200.
        FunModeLikeMomentSelectGuestRequest funModeLikeMomentSelectGuestRequest = (FunModeLikeMomentSelectGuestRequest) request.buildRequest();
        funModeLikeMomentSelectGuestRequest.liveId = roomId;
        funModeLikeMomentSelectGuestRequest.operation = seatIndex;
        funModeLikeMomentSelectGuestRequest.userId = guestId;
        funModeLikeMomentSelectGuestRequest.targetUserId = momentId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Passes errType, errCode and errMsg through as they are; the reply is not examined.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
