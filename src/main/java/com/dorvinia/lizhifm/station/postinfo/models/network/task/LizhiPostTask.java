/*
 * Fetches one post. The constructor stores the post id and attaches a fresh post scene.
 * getSceneType writes the id into the scene's request packet and dispatches it with this task as
 * the response handler. onResponse then passes the outcome to the inherited end callback.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.PostInfoRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.reqresp.LizhiPostScene;

/**
 * Loads a single post by its id.
 */
public class LizhiPostTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseLizhiPost> implements ResponseHandle {
    
    private long postId;
    
    public LizhiPostTask(long postId) {
        this.postId = postId;
        setReqResp(new LizhiPostScene());
    }

    @Override
    public int getSceneType() {
        ((PostInfoRequest) reqResp.buildRequest()).postId = postId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The taskId and reqResp arguments are dropped, so only the error type, code and message
        // and this task reach the callback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
