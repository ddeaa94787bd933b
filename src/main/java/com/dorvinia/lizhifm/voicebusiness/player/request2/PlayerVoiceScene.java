/*
 * Asks for operation-activity data for one voice and hands the result, unread, to the end
 * callback. The three ids given to the constructor are copied onto the request each time
 * getSceneType runs.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestPlayH5OperationActivitiesScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.H5ActivitiesRequest;

public class PlayerVoiceScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePlayH5OperationActivities> implements ResponseHandle {
    private long voiceId;
    private long sourceId;
    private long programId;

    /**
     * The parameters come in the order voiceId, programId, sourceId, which is not the order the
     * fields are declared in. setReqResp must be called here because getSceneType builds its
     * request from the inherited reqResp.
     */
    public PlayerVoiceScene(long voiceId, long programId, long sourceId) {
        this.voiceId = voiceId;
        this.programId = programId;
        this.sourceId = sourceId;
        setReqResp(new RequestPlayH5OperationActivitiesScene());
    }

    @Override
    public int getSceneType() {
        // The names do not line up: voiceId is sent as activityId, programId as sceneId and
        // sourceId as position.
        H5ActivitiesRequest request = (H5ActivitiesRequest) reqResp.buildRequest();
        request.activityId = voiceId;
        request.sceneId = programId;
        request.position = sourceId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, PlayerVoiceScene.this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
