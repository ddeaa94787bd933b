/*
 * Sends a my-rank request and reports its outcome. The constructor registers a new MyRankScene.
 * getSceneType dispatches it with no request fields to set, and onResponse forwards the error
 * triple to endCallback. The NetScene type argument names the protobuf my-rank response.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps.MyRankScene;

public class MyRankTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseMyRank> implements ResponseHandle {

    public MyRankTask() {
        setReqResp(new MyRankScene());
    }

    @Override
    public int getSceneType() {
        // The packet has no caller fields, so dispatch happens directly without a buildRequest
        // step.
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
