/*
 * Posts comment text for a live id and hands the outcome to the end callback without reading the
 * response body. The request is filled from the scene's fields at dispatch time, and the timeout
 * is the public timeout field as it stands, 5000 ms unless a caller changes it.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveBroadcastCommentsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveBroadcastCommentsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class ITLiveBroadcastCommentsScene extends NetScene implements ResponseHandle {

    public LiveBroadcastCommentsProtocol packet = new LiveBroadcastCommentsProtocol();

    public long liveId;
    public String inputContent;
    /**
     * getTimeout returns this unchecked, so unlike in FeedbackScene, a zero or negative value set
     * here is passed on as it is.
     */
    public long timeout = 5000;

    public ITLiveBroadcastCommentsScene(long liveId, String inputContent) {
        this.liveId = liveId;
        this.inputContent = inputContent;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        LiveBroadcastCommentsRequest req = (LiveBroadcastCommentsRequest) packet.buildRequest();
        req.liveId = this.liveId;
        req.extra = this.inputContent;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    @Override
    public long getTimeout() {
        return timeout;
    }
}
