/*
 * Asks for the tag list of one jockey. The jockey id is copied into a JockeyListTagsRequest at
 * dispatch, and the response only triggers the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestJockeyListTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyListTagsRequest;

/**
 * 主播标签列表scene
 */
public class JockeyListTagsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseJockeyListTags> implements ResponseHandle {


    /**
     * Package-private, so classes in this package can change it before getSceneType reads it.
     */
    long jockeyId;

    public JockeyListTagsScene(long jockeyId) {
        this.jockeyId = jockeyId;
        setReqResp(new RequestJockeyListTagsScene());
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        // The reply is not inspected here, so success and failure reach the end callback alike.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        ((JockeyListTagsRequest) reqResp.buildRequest()).jockeyId = jockeyId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
