/*
 * Sends the join-station call. The constructor stores the station id and the optional product
 * count and attaches a JoinStationScene. getSceneType copies both values into the request before
 * dispatching it, and onResponse hands the result to endCallback.
 */
package com.dorvinia.lizhifm.station.common.scene.task;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.common.scene.request.JoinStationRequest;
import com.dorvinia.lizhifm.station.common.scene.reqresp.JoinStationScene;

/**
 * Joins a station; productIdCount may be null.
 */
public class JoinStationTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> implements ResponseHandle {

    private long stationId;
    /**
     * Copied into the request as is, including when it is null.
     */
    private ProductIdCount productIdCount;

    public JoinStationTask(long stationId, ProductIdCount productIdCount) {
        this.stationId = stationId;
        this.productIdCount = productIdCount;
        setReqResp(new JoinStationScene());
    }

    @Override
    public int getSceneType() {
        // The JoinStationRequest cast holds because of the JoinStationScene set in the
        // constructor.
        JoinStationRequest request = (JoinStationRequest) reqResp.buildRequest();
        request.stationId = stationId;
        request.productIdCount = productIdCount;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Only the error type, code and message and this task are forwarded; the parsed response
        // is not read here.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
