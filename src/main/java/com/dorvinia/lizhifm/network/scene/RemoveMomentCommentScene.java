/*
 * Asks the server to remove one comment from a moment, sending both the moment id and the comment
 * id. onResponse reads the reply from request.buildResponse and makes no local change. It calls
 * endCallback.end on every path, so callers learn the outcome only from the error values passed
 * there.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.RemoveMomentCommentRequest;
import com.dorvinia.lizhifm.network.request2.RemoveMomentCommentReqResp;
import com.dorvinia.lizhifm.network.response.RemoveMomentCommentResponse;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class RemoveMomentCommentScene extends NetScene implements ResponseHandle {
    private long momentId;
    private long commentId;
    public RemoveMomentCommentReqResp request;

    public RemoveMomentCommentScene(long momentId, long commentId) {
        this.request = new RemoveMomentCommentReqResp();
        this.momentId = momentId;
        this.commentId = commentId;
    }

    @Override
    public int getSceneType() {
        RemoveMomentCommentRequest req = (RemoveMomentCommentRequest) this.request.buildRequest();
        req.momentId = this.momentId;
        req.commentId = this.commentId;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // A transport error or a missing reply skips decoding; the end callback runs regardless.
        if (errType == 0 && reqResp != null) {
            LZMomentPtlbuf.ResponseRemoveMomentComment response = ((RemoveMomentCommentResponse) this.request.buildResponse()).responseRemoveMomentComment;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                ;
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
