/*
 * Runs one station query: the constructor attaches a fresh LizhiStationScene, getSceneType fills
 * that scene's request from the task's ids and dispatches it with the task as handler, and
 * onResponse passes the outcome to endCallback.
 */
package com.dorvinia.lizhifm.station.detail.data.network.tasks;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.detail.data.network.requests.LizhiStationRequest;
import com.dorvinia.lizhifm.station.detail.data.network.scenes.LizhiStationScene;

@SuppressWarnings("unchecked")
public class LizhiStationTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseLizhiStation> implements ResponseHandle {

    public long stationId;
    public long userId;

    public LizhiStationTask(long stationId, long userId) {
        this.stationId = stationId;
        this.userId = userId;
        setReqResp(new LizhiStationScene());
    }

    @Override
    public int getSceneType() {
        // The ids are copied at dispatch time, so values assigned to stationId or userId after
        // construction but before getSceneType are the ones sent.
        LizhiStationRequest request = (LizhiStationRequest) reqResp.buildRequest();
        request.stationId = stationId;
        request.userId = userId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errorCode, String message, ITReqResp reqResp) {
        endCallback.end(errType, errorCode, message, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
