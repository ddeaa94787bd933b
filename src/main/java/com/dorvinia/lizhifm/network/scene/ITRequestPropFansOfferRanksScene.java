/*
 * Requests a gift-offer ranking for a user. The constructor stores the user, rank type and paging
 * values, and getSceneType copies them into the request before dispatching. The response is not
 * inspected here; the end callback gets the raw status, and listeners read the result from the
 * scene's req/resp.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.PropFansOfferRanksRequest;
import com.dorvinia.lizhifm.network.request2.PropFansOfferRanksReqResp;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * 获取礼物排行榜
 */
public class ITRequestPropFansOfferRanksScene extends NetScene<LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks>
        implements ResponseHandle {

    public long userId;
    public int rankType;
    public int limit;
    public int offset;


    public ITRequestPropFansOfferRanksScene(long user_id, int rank_type, int limit, int offset) {
        this.userId = user_id;
        this.rankType = rank_type;
        this.limit = limit;
        this.offset = offset;
        // The req/resp is registered on the base scene, so getSceneType and getCmdId reach it
        // through the inherited reqResp field.
        setReqResp(new PropFansOfferRanksReqResp());
    }

    @Override
    public int getSceneType() {
        PropFansOfferRanksRequest sceneRequest = (PropFansOfferRanksRequest) reqResp.buildRequest();

        sceneRequest.userId = userId;
        sceneRequest.rankType = rankType;
        // limit is sent as the request's page field and offset as its pageSize field.
        sceneRequest.page = limit;
        sceneRequest.pageSize = offset;

        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp scenePtlbuf) {
        // Ends the scene whatever the status.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
