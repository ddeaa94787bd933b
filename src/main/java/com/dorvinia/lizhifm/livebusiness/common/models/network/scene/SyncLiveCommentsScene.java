/*
 * Syncs the comments of one live by id. The constructor takes its own copy of the caller's id
 * list. getSceneType puts that copy and the live id into the protocol's request and dispatches it.
 * onResponse ends by calling endCallback, whatever the outcome.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.SyncLiveCommentsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLiveCommentsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class SyncLiveCommentsScene extends NetScene implements ResponseHandle {
    /**
     * This scene holds its own list, so later changes to the caller's list do not alter what is
     * sent.
     */
    private List<Long> commentIds;
    private long liveId;
    public SyncLiveCommentsProtocol model;

    public SyncLiveCommentsScene(long liveId, List<Long> commendIds) {
        model = new SyncLiveCommentsProtocol();
        commentIds = new ArrayList<>();
        // A null list, or a null element being unboxed into long, throws NullPointerException
        // here. An empty list gives an empty request list.
        for (long id : commendIds) {
            commentIds.add(id);
        }
        this.liveId = liveId;
    }

    @Override
    public int getCmdId() {
        return model.getOP();
    }

    @Override
    public int getSceneType() {

        SyncLiveCommentsRequest request = (SyncLiveCommentsRequest) this.model.buildRequest();
        // The scene's list itself is assigned to the request, so commentIds must not be changed
        // after this call.
        request.commentIds = this.commentIds;
        request.liveId = this.liveId;
        return dispatch(model, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Both errType 0 and 4 count as having a body to read. A null reqResp skips the block.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLiveCommentsScene body = (com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLiveCommentsScene) reqResp.getResponse();
            LZLiveBusinessPtlbuf.ResponseSyncLiveComments rsc = body.response;
        }

        // This runs on every path, including failures and a null reqResp.
        endCallback.end(errType, errCode, errMsg, SyncLiveCommentsScene.this);
    }
}
