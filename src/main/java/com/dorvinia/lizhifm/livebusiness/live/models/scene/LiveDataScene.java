/*
 * Sends a CommonCommentRequest that carries no caller-supplied fields and reports when it
 * finishes. getSceneType has the protocol build its request and dispatches it, with this object as
 * the handler. onResponse passes errType, errCode and desc straight to endCallback without reading
 * the reply.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.CommonCommentScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.CommonCommentRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LiveDataScene extends NetScene implements ResponseHandle {
    public CommonCommentScene protocol;

    public LiveDataScene() {
        protocol = new CommonCommentScene();
    }

    @Override
    public int getSceneType() {
        // The built request is cast but given no fields, so only what buildRequest itself sets is
        // sent.
        CommonCommentRequest request = (CommonCommentRequest) protocol.buildRequest();
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String desc, ITReqResp resp) {
        // The reply object is not inspected here, and errors and successes take the same path to
        // endCallback.
        endCallback.end(errType, errCode, desc, this);
    }
}
