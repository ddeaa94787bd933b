/*
 * Sends one laud action. The constructor records three ids, a laud type and an action code, and
 * attaches a new laud scene. getSceneType copies them onto that scene's request packet and
 * dispatches it. onResponse forwards the error type, code and message with this task to the
 * inherited end callback.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.StationLaudRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.reqresp.StationLaudScene;

/**
 * Sends a laud action.
 */
public class StationLaudTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> implements ResponseHandle {
    
    private long stationId;
    private long postId;
    private long userId;
    private int action;
    private int laudType;
    
    /**
     * The argument order is laudType then action. Both are ints, so swapping them at a call site
     * still compiles.
     */
    public StationLaudTask(long stationId, long postId, long userId, int laudType, int action) {
        this.stationId = stationId;
        this.postId = postId;
        this.userId = userId;
        this.laudType = laudType;
        this.action = action;
        setReqResp(new StationLaudScene());
    }

    @Override
    public int getSceneType() {
        StationLaudRequest request = (StationLaudRequest) reqResp.buildRequest();
        request.laudId = stationId;
        request.userId = postId;
        request.commentId = userId;
        request.laudType = laudType;
        request.action = action;
        return dispatch(reqResp,this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode,errMsg,this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
