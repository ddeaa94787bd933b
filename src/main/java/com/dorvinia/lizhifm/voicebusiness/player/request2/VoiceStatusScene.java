/*
 * Reports an action on a podcast. getSceneType puts the type and id passed to the constructor onto
 * the request from the scene's own request object and dispatches it. onResponse only passes the
 * result to the end callback and does not read the reply.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestReportPodcastActionScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.ReportPodcastActionRequest;

public class VoiceStatusScene extends NetScene implements ResponseHandle {
    public RequestReportPodcastActionScene request = new RequestReportPodcastActionScene();
    public int type;
    public long userId;

    public VoiceStatusScene(int type, long userId) {
        this.type = type;
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        ReportPodcastActionRequest req = (ReportPodcastActionRequest) request.buildRequest();
        req.actionType = type;
        // userId is sent as the request's podcastId, and type as actionType.
        req.podcastId = userId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, VoiceStatusScene.this);
    }

}
