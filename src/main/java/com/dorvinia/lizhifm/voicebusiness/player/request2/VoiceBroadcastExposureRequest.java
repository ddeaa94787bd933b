/*
 * Reports one exposure. The constructor keeps the id and sets RequestVoiceBroadcastExposureScene
 * as the request/response pair. getSceneType writes the id into the request and dispatches it, and
 * the reply is only forwarded to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestVoiceBroadcastExposureScene;

public class VoiceBroadcastExposureRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceBroadcastExposure> implements ResponseHandle {

    private long voiceId;


    public VoiceBroadcastExposureRequest(long voiceId) {
        this.voiceId = voiceId;
        setReqResp(new RequestVoiceBroadcastExposureScene());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastExposureRequest request = (com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastExposureRequest) reqResp.buildRequest();
        // The id given to the constructor is sent in the request's broadcastId field.
        request.broadcastId = voiceId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // Nothing in the reply is read here; callers get the outcome through the end callback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
