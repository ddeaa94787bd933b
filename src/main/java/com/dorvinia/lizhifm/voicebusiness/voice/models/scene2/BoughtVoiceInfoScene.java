/*
 * Asks the server for bought-voice information about one voice and reports the outcome to
 * endCallback without parsing or storing anything.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestMyVoiceBoughtInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.MyVoiceBoughtInfoRequest;

public class BoughtVoiceInfoScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo> implements ResponseHandle {

    public long voiceId;

    public BoughtVoiceInfoScene(long voiceId) {
        this.voiceId = voiceId;
        setReqResp(new RequestMyVoiceBoughtInfoScene());
    }

    @Override
    public int getSceneType() {
        MyVoiceBoughtInfoRequest request = (MyVoiceBoughtInfoRequest)this.reqResp.buildRequest();
        // The voice id is sent in the request's userId field, and it is the only value this scene
        // fills in.
        request.userId = voiceId;
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // errType, errCode and errMsg pass through unchanged, whether the call succeeded or
        // failed.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
