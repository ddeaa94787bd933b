/*
 * Loads comments for a target and feeds them into the shared general-comments cache. The
 * constructor registers the request wrapper through setReqResp, and getSceneType writes the fields
 * straight into request.request. onResponse reads the parsed reply from request.buildResponse
 * rather than from the reqResp argument. When type is 1, the cache for the target is reset and
 * refilled with the total count and the hot comments before the regular comments are appended;
 * other types only append.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.GeneralCommentsReqResp;
import com.dorvinia.lizhifm.network.response.GeneralCommentsResponse;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

import java.util.ArrayList;
import java.util.Iterator;

public class GeneralCommentsScene extends NetScene implements ResponseHandle {
    public GeneralCommentsReqResp request;
    private long targetId;
    private String text;
    private int type;
    private int offset;

    public GeneralCommentsScene(long targetId, String text, int type, int offset) {
        this.request = new GeneralCommentsReqResp();
        this.targetId = targetId;
        this.text = text;
        this.type = type;
        this.offset = offset;
        // Registers the wrapper with the base scene at construction time, before any dispatch.
        this.setReqResp(this.request);
    }

    @Override
    public int getSceneType() {
        // The fields map as follows: text goes in replyTo, type in targetType and offset in
        // commentFlag.
        this.request.request.targetId = this.targetId;
        this.request.request.replyTo = this.text;
        this.request.request.targetType = this.type;
        this.request.request.commentFlag = this.offset;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 && reqResp != null) {
            // The reply is taken from buildResponse on the wrapper; the reqResp argument is only
            // checked for null.
            LZSocialSendMsgPtlbuf.ResponseGeneralComments responseGeneralComments = ((GeneralCommentsResponse) this.request.buildResponse()).response;
            // rcode must be present and equal to 0; otherwise the cache is left as it was.
            if (responseGeneralComments != null && responseGeneralComments.hasRcode() && responseGeneralComments.getRcode() == 0) {
                if (this.type == 1) {
                    // Clearing first makes a type-1 load start fresh. The count, hot comments and
                    // regular comments added next then replace what was cached for this target
                    // instead of stacking on top of it.
                    ServiceLocator.VoiceServices.generalCommentsCache.removeGeneralComments(this.targetId);
                    ServiceLocator.VoiceServices.generalCommentsCache.addGeneralCommentCount(this.targetId, responseGeneralComments.getTotalCount());
                    if (responseGeneralComments.getHotCommentsCount() > 0) {
                        ArrayList commentArray = new ArrayList();
                        Iterator iterator = responseGeneralComments.getHotCommentsList().iterator();

                        while (iterator.hasNext()) {
                            LZModelsPtlbuf.generalComment comment = (LZModelsPtlbuf.generalComment) iterator.next();
                            GeneralComment generalCommentBean = new GeneralComment();
                            // The second argument true marks these beans as hot comments, matching
                            // the true passed to addGeneralComments below.
                            generalCommentBean.fillDataFromPotobuf(comment, true);
                            commentArray.add(generalCommentBean);
                        }

                        ServiceLocator.VoiceServices.generalCommentsCache.addGeneralComments(this.targetId, commentArray, responseGeneralComments.getPerformanceId(), true);
                    }
                }

                // Regular comments are appended for every type and marked false. With type 1 they
                // follow the hot list into the freshly cleared cache.
                if (responseGeneralComments.getCommentsCount() > 0) {
                    ArrayList commentList = new ArrayList();
                    Iterator iterator = responseGeneralComments.getCommentsList().iterator();

                    while (iterator.hasNext()) {
                        LZModelsPtlbuf.generalComment comment = (LZModelsPtlbuf.generalComment) iterator.next();
                        GeneralComment generalCommentBean = new GeneralComment();
                        generalCommentBean.fillDataFromPotobuf(comment, false);
                        commentList.add(generalCommentBean);
                    }

                    ServiceLocator.VoiceServices.generalCommentsCache.addGeneralComments(this.targetId, commentList, responseGeneralComments.getPerformanceId(), false);
                }
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
