/*
 * Requests the comments of one voice. The constructor sets RequestVoiceCommentsScene as the
 * request/response pair and stores the voice id, and getSceneType copies the id into the request
 * and dispatches it. The result reaches callers only through the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestVoiceCommentsScene;

public class VoiceCommentsRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceComments> implements ResponseHandle {

    public long voiceId;


    public VoiceCommentsRequest(long voiceId) {
        super();
        // The request/response pair is set before the id, but getSceneType reads both only after
        // construction, so this order has no effect.
        setReqResp(new RequestVoiceCommentsScene());
        this.voiceId = voiceId;
    }


    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceCommentsRequest requestVoiceComments = (com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceCommentsRequest) this.reqResp.buildRequest();
        requestVoiceComments.voiceId = voiceId;
        return dispatch(this.reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        // The reply is not inspected here.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
