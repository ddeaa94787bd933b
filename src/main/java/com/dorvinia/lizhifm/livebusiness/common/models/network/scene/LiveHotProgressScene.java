/*
 * Sends a live id and a description, carried as the request's source field, and passes the error
 * status to the end callback without reading the reply. The timeout is the public field, 5000 ms
 * by default.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveHotProgressProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveHotProgressRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LiveHotProgressScene extends NetScene implements ResponseHandle {

    public LiveHotProgressProtocol packet = new LiveHotProgressProtocol();

    public long liveId;
    public String description;
    /**
     * getTimeout reads this as it is with no range check, so whatever a caller stores here before
     * dispatch is used.
     */
    public long timeout = 5000;

    public LiveHotProgressScene(long liveId, String description) {
        this.liveId = liveId;
        this.description = description;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        LiveHotProgressRequest req = (LiveHotProgressRequest) packet.buildRequest();
        req.liveId = this.liveId;
        req.source = this.description;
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
