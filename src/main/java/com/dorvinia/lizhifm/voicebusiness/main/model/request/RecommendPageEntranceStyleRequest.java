/*
 * Sends the recommend page entrance style request and passes the outcome to the end callback
 * without reading the response here. The public request field holds the scene: getSceneType builds
 * and dispatches it, and getCmdId takes its op code from it.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestRecommendPageEntranceStyleScene;

public class RecommendPageEntranceStyleRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseRecommendPageEntranceStyle> implements ResponseHandle {

    /**
     * This is the same scene object that is registered and dispatched, exposed publicly.
     */
    public RequestRecommendPageEntranceStyleScene request;

    public RecommendPageEntranceStyleRequest() {
        request = new RequestRecommendPageEntranceStyleScene();
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        // The built request is cast, but this class sets no field on it.
        com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendPageEntranceStyleRequest req = (com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecommendPageEntranceStyleRequest) request.buildRequest();
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // Success and failure both go straight to the end callback, with no parsing here.
        endCallback.end(errType, errCode, msg, this);
    }
}
