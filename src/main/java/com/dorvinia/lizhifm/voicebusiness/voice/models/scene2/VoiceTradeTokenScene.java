/*
 * Requests a trade token for one voice and passes the typed reply to the caller without reading or
 * storing it. The constructor registers the request model, getSceneType copies the voice id into
 * the request and dispatches it, and onResponse only forwards the result.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoiceTradeTokenScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceTradeTokenRequest;

public class VoiceTradeTokenScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken> implements ResponseHandle {

    /**
     * Holds the voice id given to the constructor and is sent as request.voiceId.
     */
    public long tokenId;

    public VoiceTradeTokenScene(long voiceId) {
        this.tokenId = voiceId;
        // Sets reqResp, which getSceneType and getCmdId read.
        setReqResp(new RequestVoiceTradeTokenScene());
    }

    @Override
    public int getSceneType() {
        VoiceTradeTokenRequest request = (VoiceTradeTokenRequest) reqResp.buildRequest();
        request.voiceId = tokenId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {

        // Called for every outcome; this scene makes no success check.
        endCallback.end(errType, errCode, errMsg, this);

    }

    @Override
    public int getCmdId() {
        return this.reqResp.getOP();
    }
}
