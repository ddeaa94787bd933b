/*
 * Asks for recommended category tags as command 5678. getSceneType writes stationId into the
 * request's recommendType and dispatches the RecommendCategoryTagsScene held in request, and
 * onResponse passes the result to endCallback.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.network.itscene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.request.RecommendCategoryTagsRequest;
import com.dorvinia.lizhifm.station.stationcreate.model.b.scene.RecommendCategoryTagsScene;

public class StationDetailScene extends NetScene implements ResponseHandle {
    public RecommendCategoryTagsScene request;
    public int stationId;

    /**
     * The exchange object is kept in a public field and is not passed to setReqResp.
     */
    public StationDetailScene(int stationId) {
        request = new RecommendCategoryTagsScene();
        this.stationId = stationId;
    }

    /**
     * Defaults stationId to 0, which getSceneType sends as recommendType 0.
     */
    public StationDetailScene() {
        this(0);
    }

    @Override
    public int getSceneType() {
        ((RecommendCategoryTagsRequest) request.buildRequest()).recommendType = stationId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return 5678;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
