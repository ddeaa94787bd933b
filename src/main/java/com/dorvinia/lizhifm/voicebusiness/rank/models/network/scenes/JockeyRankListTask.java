/*
 * Requests one page of the jockey rank list. The constructor stores offset, limit and tag and
 * registers a fresh scene. getSceneType copies these values into the request packet and
 * dispatches. Unlike the voice-list task it keeps no scene field and goes through the base reqResp
 * for both the request and the op code. The NetScene type argument names the protobuf jockey list
 * response.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps.JockeyRankListScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.JockeyRankListRequest;

public class JockeyRankListTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseJockeyRankList> implements ResponseHandle {
    private String tag;
    private int offset;
    private int limit;

    public JockeyRankListTask(int offset, int limit, String tag) {
        this.offset = offset;
        this.limit = limit;
        this.tag = tag;
        setReqResp(new JockeyRankListScene());
    }

    @Override
    public int getSceneType() {
        // The cast assumes buildRequest yields the JockeyRankListRequest that the scene creates.
        // Any other packet type would throw ClassCastException here.
        JockeyRankListRequest request = (JockeyRankListRequest) reqResp.buildRequest();
        request.offset = offset;
        request.limit = limit;
        request.tag = tag;
        // All three fields are copied before dispatch. A null tag passes through, and the request
        // then omits it.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int operation, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
