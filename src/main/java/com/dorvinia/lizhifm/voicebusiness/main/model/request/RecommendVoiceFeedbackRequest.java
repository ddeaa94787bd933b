/*
 * Sends feedback about a recommended voice. The constructor stores the feedback values, and
 * getSceneType copies them onto the request built by the scene and dispatches it with this object
 * as the handler. onResponse passes the result to the end callback without reading the response.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestRecommendVoiceFeedbackScene;

public class RecommendVoiceFeedbackRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseRecommendVoiceFeedback> implements ResponseHandle {

    /**
     * These public fields are read only in getSceneType, so a caller can still change them after
     * construction, as long as it does so before dispatch.
     */
    public long voiceId;
    public String reason;
    public String extra;
    public int position;
    public int count;
    public int feedbackType;

    public RecommendVoiceFeedbackRequest(int type, long voiceId, String reason, String extra, int position, int count) {
        // The scene is registered first, and the fields are assigned after it.
        setReqResp(new RequestRecommendVoiceFeedbackScene());
        this.feedbackType = type;
        this.voiceId = voiceId;
        this.reason = reason;
        this.extra = extra;
        this.position = position;
        this.count = count;
    }


    @Override
    public int getSceneType() {
        // The cast requires the scene to build the podcast RecommendVoiceFeedbackRequest type.
        // reason is sent as feedbackContent.
        com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendVoiceFeedbackRequest request = (com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendVoiceFeedbackRequest) reqResp.buildRequest();
        request.feedbackType = feedbackType;
        request.voiceId = voiceId;
        request.feedbackContent = reason;
        request.extra = extra;
        request.score = position;
        request.position = count;
        // Returns dispatch's result; the reply comes back to this object's onResponse.
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // errType and errCode are not checked here, so deciding what counts as success is left to
        // the end callback's receiver.
        endCallback.end(errType, errCode, msg, this);
    }
}
