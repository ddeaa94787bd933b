/*
 * Sends a FollowTabNotifyMsgRequest with no caller-supplied fields and reports when it finishes.
 * The constructor creates the protocol. getSceneType builds its request and dispatches it with
 * this object as the response handler. onResponse forwards the error type, code and description to
 * endCallback without reading the parsed reply.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.FollowTabNotifyMsgScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.FollowTabNotifyMsgRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LiveSimpleScene extends NetScene implements ResponseHandle {
    public FollowTabNotifyMsgScene protocol;

    public LiveSimpleScene() {
        protocol = new FollowTabNotifyMsgScene();
    }

    @Override
    public int getSceneType() {
        // The request is built and cast but not filled in, so only the defaults from buildRequest
        // are sent.
        FollowTabNotifyMsgRequest request = (FollowTabNotifyMsgRequest) protocol.buildRequest();
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String desc, ITReqResp resp) {
        // Success and failure both end here, and any parsed reply is left in protocol's response
        // object.
        endCallback.end(errType, errCode, desc, this);
    }
}
