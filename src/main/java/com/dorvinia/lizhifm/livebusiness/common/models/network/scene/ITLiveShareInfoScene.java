/*
 * Sends one LiveShareInfoProtocol request: getSceneType builds the request, copies id into it and
 * dispatches with this object as the response handle, then onResponse passes the error type, code
 * and message to endCallback. Unlike LiveHotProgressScene, it does not override getTimeout.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveShareInfoProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveShareInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Requests share info for one live room; id is sent as the request's liveId.
 */
public class ITLiveShareInfoScene extends NetScene implements ResponseHandle {

    public LiveShareInfoProtocol packet = new LiveShareInfoProtocol();

    public long id;

    public ITLiveShareInfoScene(long id) {
        this.id = id;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        // Completes without reading anything from the response.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        LiveShareInfoRequest req = (LiveShareInfoRequest) packet.buildRequest();
        // id is read at send time, so a change made after construction but before getSceneType
        // still goes out.
        req.liveId = this.id;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }
}
