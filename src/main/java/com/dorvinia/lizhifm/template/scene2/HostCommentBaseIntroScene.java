/*
 * Sends a host comment intro request and reports completion through the inherited end callback.
 * The constructor stores two ids and registers the wrapped request. getSceneType copies the ids
 * into the built request and dispatches it, with this object as the response handler.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.request.HostCommentBaseIntroRequest;

public class HostCommentBaseIntroScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.HostCommentBaseIntroScene request = new com.dorvinia.lizhifm.template.scene.HostCommentBaseIntroScene();
    private long userId;
    private long hostId;

    public HostCommentBaseIntroScene(long userId, long templateId) {
        this.userId = userId;
        // The templateId argument is stored in hostId.
        this.hostId = templateId;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        HostCommentBaseIntroRequest req = (HostCommentBaseIntroRequest) request.buildRequest();
        // userId fills req.hostId, and the stored hostId fills req.commentId.
        req.hostId = userId;
        req.commentId = hostId;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        // Forwards every response to endCallback unchanged; nothing is read from resp here.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }


}
