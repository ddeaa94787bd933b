/*
 * Sends a like or unlike for a single comment on a trend and shows the server's prompt text when
 * the call succeeds. getSceneType puts the constructor values into the packet and dispatches with
 * this scene as handler. onResponse finishes the call and sets a flag that isFinished exposes for
 * polling. No local storage is touched.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.LikeTrendCommentPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.LikeTrendCommentTask;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LikeTrendCommentScene extends NetScene implements ResponseHandle {

    /**
     * Copied as-is into the packet's likeType; its range is not checked here.
     */
    private int operation;
    private long trendId;
    private long commentId;

    public LikeTrendCommentTask request = new LikeTrendCommentTask();

    /**
     * Written only at the end of onResponse; callers can poll isFinished to tell a pending request
     * from a completed one, whether it succeeded or failed.
     */
    private boolean finished = false;

    public LikeTrendCommentScene(int operation, long trendId, long commentId) {
        this.operation = operation;
        this.trendId = trendId;
        this.commentId = commentId;
        LogUtils.debug("ITRequestLikeTrendComment operation=%s , trendId=%s , commentId=%s", operation, trendId, commentId);
    }

    @Override
    public int getSceneType() {
        LikeTrendCommentPacket packet = (LikeTrendCommentPacket) request.getRequest();
        packet.likeType = operation;
        packet.trendId = trendId;
        packet.commentId = commentId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestLikeTrendComment errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZActiveBusinessPtlbuf.ResponseLikeTrendComment responseLikeTrendComment = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendCommentScene) resp.getResponse()).response18;
            if (responseLikeTrendComment != null) {
                switch (responseLikeTrendComment.getRcode()) {
                    case 0:
                        // The prompt is shown only with rcode 0 and only when the response carries
                        // one; other rcodes produce no UI.
                        if (responseLikeTrendComment.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(responseLikeTrendComment.getPrompt());
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
        // Set after endCallback returns, so code running inside that callback still sees
        // isFinished as false.
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

}
