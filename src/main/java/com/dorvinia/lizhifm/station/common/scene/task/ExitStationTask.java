/*
 * Sends the leave-station call. The constructor attaches an ExitStationScene, getSceneType fills
 * in the station id and dispatches the scene, and onResponse reports the outcome through
 * endCallback.
 */
package com.dorvinia.lizhifm.station.common.scene.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.common.scene.request.ExitStationRequest;
import com.dorvinia.lizhifm.station.common.scene.reqresp.ExitStationScene;

/**
 * Leaves a station.
 */
public class ExitStationTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseExitLizhiStation> implements ResponseHandle {

    private long stationId;

    public ExitStationTask(long stationId) {
        this.stationId = stationId;
        setReqResp(new ExitStationScene());
    }

    @Override
    public int getSceneType() {
        // The cast depends on the ExitStationScene set in the constructor, and the id has to be
        // written before dispatch runs.
        ExitStationRequest request = (ExitStationRequest) reqResp.buildRequest();
        request.stationId = stationId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Error type, code and message are passed on unchanged, with this task as the source.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
