/*
 * Sends a RecommendLiveListRequest built from a list of live ids and a source string, and reports
 * when it finishes. The constructor stores both values and creates the protocol. getSceneType
 * builds the request, copies the values into it and dispatches it with this object as the handler.
 * onResponse calls endCallback first and then logs the error type and code.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.live.models.request.RecommendLiveListRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class RecommendLiveListScene extends NetScene implements ResponseHandle {
    /**
     * The fully qualified name is needed because the protocol class has the same simple name as
     * this class.
     */
    public com.dorvinia.lizhifm.livebusiness.live.models.protocol.RecommendLiveListScene protocol;
    /**
     * The caller's list is stored as given, so changes made to it before getSceneType runs are
     * what get sent.
     */
    private List<Long> liveIds;
    private String source;

    public RecommendLiveListScene(List<Long> liveIds, String source) {
        this.liveIds = liveIds;
        this.source = source;
        protocol = new com.dorvinia.lizhifm.livebusiness.live.models.protocol.RecommendLiveListScene();
    }

    @Override
    public int getSceneType() {
        RecommendLiveListRequest request = (RecommendLiveListRequest) protocol.buildRequest();
        request.liveIds = liveIds;
        // The source string is sent in the request's tag field.
        request.tag = source;
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String desc, ITReqResp resp) {
        endCallback.end(errType, errCode, desc, this);
        // This log line runs only after endCallback.end has returned, so it comes after whatever
        // the callback does.
        LogUtils.debug("ITRecommendLiveListScene errType = %s , errCode = %s", errType, errCode);
    }
}
