/*
 * Fetches a single moment by id and puts it in the in-memory moments cache. getSceneType sets
 * momentId on the built request and dispatches it. onResponse reads the reply from
 * request.buildResponse and calls endCallback.end on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.MomentRequest;
import com.dorvinia.lizhifm.network.request2.MomentReqResp;
import com.dorvinia.lizhifm.network.response.MomentScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class GetMomentScene extends NetScene implements ResponseHandle {
    private long momentId;
    public MomentReqResp request;

    public GetMomentScene(long momentId) {
        this.request = new MomentReqResp();
        this.momentId = momentId;
    }

    @Override
    public int getSceneType() {
        MomentRequest momentRequest = (MomentRequest) request.buildRequest();
        momentRequest.momentId = momentId;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 && reqResp != null) {
            LZMomentPtlbuf.ResponseMoment response = ((MomentScene) this.request.buildResponse()).responseMoment;
            // The moment is cached only when the reply has rcode 0 and actually contains a moment.
            // A Moment bean is filled with copyWith, so the cache holds that bean rather than the
            // protobuf.
            if (response != null && response.hasRcode() && response.getRcode() == 0 && response.hasMoment()) {
                Moment moment = new Moment();
                moment.copyWith(response.getMoment());
                MomentsCache.getInstance().cacheMoment(moment);
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
