/*
 * Requests the details of one jockey. The id given to the constructor is written into a
 * JockeyInfoRequest each time getSceneType dispatches. onResponse forwards only the error values
 * to the end callback and does not parse the reply.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestJockeyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyInfoRequest;

/**
 * 主播详情
 */
public class JockeyInfoScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseJockeyInfo> implements ResponseHandle {

    public long jockeyId;

    public JockeyInfoScene(long jockeyId) {
        this.jockeyId = jockeyId;
        // Set in the constructor because getSceneType and getCmdId both read reqResp.
        setReqResp(new RequestJockeyInfoScene());
    }

    @Override
    public int getSceneType() {
        ((JockeyInfoRequest) reqResp.buildRequest()).jockeyId = jockeyId;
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
