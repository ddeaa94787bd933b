/*
 * Runs one rank query for a live through the NetScene flow. The constructor stores the live id and
 * three ints. getSceneType copies them into the request that the protocol builds, then dispatches
 * it. getCmdId reports the op code of the same protocol.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.PropFansOfferRanksProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.PropFansOfferRanksRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Builds one PropFansOfferRanksProtocol request from the four stored values. Every outcome,
 * success or failure, goes straight to endCallback.
 */
public class LivePropFansOfferRanksScene extends NetScene implements ResponseHandle {

    public PropFansOfferRanksProtocol model;

    public long liveId;

    public int type;

    public int source;

    public int role;

    public LivePropFansOfferRanksScene(long liveId, int type, int source, int role) {
        this.model = new PropFansOfferRanksProtocol();
        this.liveId = liveId;
        this.type = type;
        this.source = source;
        this.role = role;
    }

    @Override
    public int getSceneType() {
        // The public fields are read here rather than in the constructor, so changes made to them
        // before this call reach the request. source is sent as offset and role is sent as limit.
        PropFansOfferRanksRequest request = (PropFansOfferRanksRequest) model.buildRequest();
        request.liveId = this.liveId;
        request.rankType = this.type;
        request.offset = this.source;
        request.limit = this.role;
        // Passing this as the handler routes the reply to onResponse, and the value dispatch
        // returns is handed back to the caller.
        return dispatch(model, this);
    }

    @Override
    public int getCmdId() {
        return model.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
