/*
 * Requests one page of the voice rank list. The constructor stores offset, limit and tag and
 * registers the owned scene. getSceneType writes them into the scene's request packet and
 * dispatches with this task as handler. onResponse forwards the error triple to endCallback. The
 * parsed page is read through scene.getRankResponse.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps.VoiceRankListScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.VoiceRankListRequest;

public class VoiceRankListTask extends NetScene implements ResponseHandle {

    public VoiceRankListScene scene = new VoiceRankListScene();
    private int offset;
    private int limit;
    private String tag;

    public VoiceRankListTask(int offset, int limit,String tag) {
        this.offset = offset;
        this.limit = limit;
        this.tag = tag;
        setReqResp(scene);
    }

    @Override
    public int getSceneType() {
        // The values are copied at dispatch time rather than in the constructor, so the packet
        // reflects this task's fields when it is written. Tag has to be non-null, because the
        // request's write method sets it unchecked.
        VoiceRankListRequest request = (VoiceRankListRequest) scene.buildRequest();
        request.offset = offset;
        request.limit = limit;
        request.tag = tag;

        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int operation, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
