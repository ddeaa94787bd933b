/*
 * Sends one first-level feedback request. The constructor stores the option, target id and source
 * and installs a RequestFeedbackFirstOptionScene as the request/response pair. getSceneType copies
 * those values into the built request and dispatches it. onResponse passes the error values to the
 * end callback without reading the reply.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestFeedbackFirstOptionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.FeedbackFirstOptionRequest;

/**
 * 一级反馈选项
 */
public class FeedbackFirstOptionScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseFeedbackFirstOption> implements ResponseHandle {

    public int option;
    public long targetId;
    public int source;

    public FeedbackFirstOptionScene(int option, long targetId, int source) {
        this.option = option;
        this.targetId = targetId;
        this.source = source;
        setReqResp(new RequestFeedbackFirstOptionScene());
    }

    @Override
    public int getSceneType() {
        // The values are renamed on the way: option is sent as feedbackType, targetId as voiceId
        // and source as optionIndex. The public fields are read only at dispatch, so a change made
        // before getSceneType is what gets sent.
        FeedbackFirstOptionRequest operation = (FeedbackFirstOptionRequest) reqResp.buildRequest();
        operation.feedbackType = option;
        operation.voiceId = targetId;
        operation.optionIndex = source;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
