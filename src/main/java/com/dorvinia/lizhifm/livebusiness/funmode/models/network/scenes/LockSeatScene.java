/*
 * Locks or unlocks one seat in a room. The room id, seat index and lock state are kept at
 * construction and copied into the request body when getSceneType runs. The request is then
 * dispatched with this object as its handler, and the result goes to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeLockSeatScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeLockSeatRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LockSeatScene extends NetScene implements ResponseHandle {

    public FunModeLockSeatScene request = new FunModeLockSeatScene();
    public long roomId;
    public int seatIndex;
    /**
     * Sent as the request's operation field; this class places no limit on its value.
     */
    public int lockState;

    public LockSeatScene(long roomId, int seatIndex, int lockState) {
        this.roomId = roomId;
        this.seatIndex = seatIndex;
        this.lockState = lockState;
    }

    @Override
    public int getSceneType() {
        // seatIndex keeps its own field, while lockState is written to operation. For example,
        // LockSeatScene(9, 3, 1) sends liveId 9, seatIndex 3 and operation 1.
        FunModeLockSeatRequest funModeLockSeatRequest = (FunModeLockSeatRequest) request.buildRequest();
        funModeLockSeatRequest.liveId = roomId;
        funModeLockSeatRequest.seatIndex = seatIndex;
        funModeLockSeatRequest.operation = lockState;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int itnetSceneType, int errType, int errCode, String errMsg, ITReqResp doScene) {
        // Forwards the error information unchanged to the inherited endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
