/*
 * Asks the server to remove a program comment and, on success, drops the matching entry from the
 * general comments cache. The constructor creates the req/resp and also registers it with the base
 * scene. onResponse accepts errType 0 or 4 with a non-null packet and touches the cache only when
 * the result code is 0. It always ends by calling the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.RemoveProgramCommentReqResp;
import com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest;
import com.dorvinia.lizhifm.network.response.RemoveProgramCommentResponse;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class RemoveProgramCommentScene extends NetScene
        implements ResponseHandle {
    private long commentId;
    private long programId;
    public RemoveProgramCommentReqResp request;

    public RemoveProgramCommentScene(long commentId, long programId) {
        this.request = new RemoveProgramCommentReqResp();
        this.commentId = commentId;
        this.programId = programId;
        setReqResp(this.request);
    }

    @Override
    public int getSceneType() {
        ((RemoveProgramCommentRequest) this.request.getRequest()).commentId = this.programId;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (((errType == 0) || (errType == 4)) && (reqResp != null)) {
            // The reply is read from the reqResp argument rather than from the stored request.
            LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment response = ((RemoveProgramCommentResponse) reqResp.getResponse()).response;
            if ((response != null) && (response.getRcode() == 0)) {
                // The cache entry is found by both the comment id and the program id. Nothing is
                // removed when the result code is not 0.
                ServiceLocator.VoiceServices.generalCommentsCache.removeGeneralCommentByCommentId(this.commentId, this.programId);
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
