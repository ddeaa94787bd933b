/*
 * Wraps one station-mode change. The constructor stores a final station id and mode and attaches a
 * new SetStationModeTask. getSceneType copies both values into the task's request packet and
 * dispatches with this scene as handler. onResponse forwards the error type, code and message to
 * endCallback.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.posts.network.scene.clientpackets.SetStationModeRequest;
import com.dorvinia.lizhifm.station.posts.network.scene.reqresp.SetStationModeTask;

public class SetStationModeScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseSetStationMode> implements ResponseHandle {

    private final long stationId;
    private final int mode;

    public SetStationModeScene(long stationId, int mode) {
        this.stationId = stationId;
        this.mode = mode;
        setReqResp(new SetStationModeTask());
    }

    @Override
    public int getSceneType() {
        // The cast relies on SetStationModeTask supplying a SetStationModeRequest as its packet.
        SetStationModeRequest request = (SetStationModeRequest) reqResp.buildRequest();
        request.stationId = stationId;
        request.mode = mode;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String msg, ITReqResp resp) {
        endCallback.end(errType, errCode, msg, this);
    }

    @Override
    public int getCmdId() {
        // Reports the task's op code, 5688.
        return this.reqResp.getOP();
    }
}
