/*
 * Requests the recently visited list for a keyword. The keyword is copied into the built request
 * only when getSceneType dispatches, and the response is handed to endCallback unchanged.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.RecentlyVisitedScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RecentlyVisitedRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseRecentlyVisited> implements ResponseHandle {
    public String keyword;

    public RecentlyVisitedRequest(String keyword) {
        setReqResp(new RecentlyVisitedScene());
        this.keyword = keyword;
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.commonbusiness.search.models.request.RecentlyVisitedRequest)reqResp.buildRequest()).keyword = keyword;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The callback reference is cleared right after its one notification, so this scene no
        // longer holds the caller's listener once the reply has been delivered.
        endCallback.end(errType, errCode, errMsg, this);
        endCallback = null;
    }
}
