/*
 * Sends a request carrying one voiceId and passes the raw outcome straight to the end callback
 * without reading the reply. The constructor installs the request wrapper, getSceneType sets
 * voiceId on the built request and dispatches it, and getCmdId reports the wrapper's OP.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoiceOperationActivityScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceOperationActivityRequest;

public class VoiceIdScene extends NetScene implements ResponseHandle {

    public long voiceId;

    public VoiceIdScene(long voiceId) {
        this.voiceId = voiceId;
        setReqResp(new RequestVoiceOperationActivityScene());
    }

    @Override
    public int getSceneType() {
        VoiceOperationActivityRequest voceIdRequest = (VoiceOperationActivityRequest) reqResp.buildRequest();
        voceIdRequest.voiceId = voiceId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The reply is not parsed and nothing local is updated, so callers get only errType,
        // errCode and errMsg.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
