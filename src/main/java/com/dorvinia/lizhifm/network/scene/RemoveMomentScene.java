/*
 * Deletes a moment on the server and then drops it locally from both the in-memory moments cache
 * and the user storage database. getSceneType sends the momentId. onResponse reads the reply from
 * request.buildResponse and calls endCallback.end on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.RemoveMomentRequest;
import com.dorvinia.lizhifm.network.request2.RemoveMomentReqResp;
import com.dorvinia.lizhifm.network.response.RemoveMomentResponse;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class RemoveMomentScene extends NetScene implements ResponseHandle {
    private long momentId;
    public RemoveMomentReqResp request;

    public RemoveMomentScene(long momentId) {
        this.request = new RemoveMomentReqResp();
        this.momentId = momentId;
    }

    @Override
    public int getSceneType() {
        RemoveMomentRequest req = (RemoveMomentRequest) this.request.buildRequest();
        req.momentId = this.momentId;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 && reqResp != null) {
            LZMomentPtlbuf.ResponseRemoveMoment response = ((RemoveMomentResponse) this.request.buildResponse()).responseRemoveMoment;
            // Local removal happens only after a reply with rcode 0, so a failed call leaves the
            // moment in both the cache and the database.
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                MomentsCache.getInstance().removeMoment(this.momentId);
                AppDbManager.getInstance().getDatabase().getUserStorage().deleteMoment(this.momentId);
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
