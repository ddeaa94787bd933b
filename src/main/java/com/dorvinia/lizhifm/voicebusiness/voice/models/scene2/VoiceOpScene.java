/*
 * The voice id is held privately until getSceneType writes it onto the request pack and dispatches
 * the request.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestProgramImageTextScene;

/**
 * Sends one voice id through RequestProgramImageTextScene. The response is only forwarded to endCallback.
 */
public class VoiceOpScene extends NetScene implements ResponseHandle {
    public RequestProgramImageTextScene request;
    private long voiceId;

    public VoiceOpScene(long voiceId) {
        request = new RequestProgramImageTextScene();
        this.voiceId = voiceId;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Errors are not inspected: errType, errCode and errMsg go to endCallback as received.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        // voiceId is sent as the pack's programId.
        request.requestPack.programId = this.voiceId;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        // This is a fixed command id and is not read from the request, unlike the other scenes
        // here.
        return 61;
    }
}
