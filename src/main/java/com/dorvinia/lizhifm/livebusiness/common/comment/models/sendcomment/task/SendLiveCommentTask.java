/*
 * Sends one live-room comment over the scene layer. The constructors fix the comment type: 0 for
 * text, 4 for an emotion and 32 for a notice, plus an optional photo descriptor and a client
 * sequence. getSceneType copies the task's fields into the scene's request packet and dispatches
 * with the task itself as the response handler. onResponse shows any server prompt and then
 * reports to endCallback. Each task owns its scene, so getResponse returns the reply to this send
 * only.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.request.SendLiveCommentRequest;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.scene.SendLiveCommentScene;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SendLiveCommentTask extends NetScene implements ResponseHandle {

    /**
     * One scene per task; its parser keeps the reply that getResponse returns.
     */
    public SendLiveCommentScene responseScene = new SendLiveCommentScene();

    public LiveComment comment;
    public long liveId;
    public String content;
    public int commentType;
    public int sourceType;
    public LZModelsPtlbuf.photoReqUpload uploadPhoto;
    public List<AtUser> atUsers;
    /**
     * Sent as the request's replyId; only the notice constructor passes a non-zero value.
     */
    public long clientSeq;

    /**
     * 发表直播间的评论
     *
     * @param liveId  直播间ID
     * @param content 评论内容
     * @param atUsers At 用户列表
     */
    @SuppressWarnings("WeakerAccess")
    public SendLiveCommentTask(long liveId, String content, List<AtUser> atUsers) {
        // Text comment: type 0, sourceType -1, no photo, clientSeq 0.
        this(liveId, content, 0, -1, null, atUsers, 0L);
    }

    /**
     * 发表直播间的 表情
     *
     * @param liveId     直播间ID
     * @param emotionKey 表情Key
     * @param sendType   评论发送来源
     */
    public SendLiveCommentTask(long liveId, String emotionKey, int sendType) {
        // The emotion key travels in the content field with type 4, the bit
        // LiveComment.isEmotionType tests.
        this(liveId, emotionKey, 4, sendType, null, null, 0L);
    }

    /**
     * 发表直播间的 公告
     *
     * @param liveId   直播间ID
     * @param comment  评论
     */
    public SendLiveCommentTask(long liveId, LiveComment comment, long clientSeq) {
        // Content stays null here; the comment object is only stored on the task after the chained
        // call.
        this(liveId, null, 32, -1, null, null, clientSeq);
        this.comment = comment;
    }

    /**
     * 发表直播间的评论
     *
     * @param liveId  直播间ID
     * @param comment 评论
     */
    @SuppressWarnings("WeakerAccess")
    public SendLiveCommentTask(long liveId, LiveComment comment) {
        // Chains to the text constructor, so type is 0 and content and atUsers come from the
        // comment.
        this(liveId, comment.content, comment.atUsers);
        this.comment = comment;

        // hasMedia alone would also pass for a server image; the media null-check means only a
        // local pick yields a descriptor.
        if (comment.hasPhoto && comment.hasMedia() && comment.media != null) {
            final LZModelsPtlbuf.photoReqUpload.Builder photoBuilder = LZModelsPtlbuf.photoReqUpload.newBuilder();
            // Narrowing cast; a size above 2^31-1 wraps to a negative int.
            photoBuilder.setSize((int) comment.media.size);
            photoBuilder.setWidth(comment.media.width);
            photoBuilder.setHeight(comment.media.height);
            // The boolean origin flag is encoded as 1 or 0.
            photoBuilder.setOrigin(comment.media.isOrigin ? 1 : 0);
            // Format and path are set only when non-null, because protobuf builder setters reject
            // null values.
            if (comment.media.format != null) {
                photoBuilder.setFormat(comment.media.format);
            }

            if (comment.media.getDisplayPath() != null) {
                photoBuilder.setPath(comment.media.getDisplayPath());
            }

            uploadPhoto = photoBuilder.build();
        }
    }

    /**
     * Only stores the arguments; nothing is sent until getSceneType runs.
     */
    public SendLiveCommentTask(long liveId, String content, int commentType, int sourceType, LZModelsPtlbuf.photoReqUpload uploadPhoto, List<AtUser> atUsers, long clientSeq) {
        this.liveId = liveId;
        this.content = content;
        this.commentType = commentType;
        this.sourceType = sourceType;
        this.uploadPhoto = uploadPhoto;
        this.atUsers = atUsers;
        this.clientSeq = clientSeq;
    }

    @Override
    public int getSceneType() {
        // The packet is filled on every call, so it carries the task's field values at the moment
        // of dispatch.
        final SendLiveCommentRequest sendLiveCommentRequest = (SendLiveCommentRequest) responseScene.buildRequest();
        sendLiveCommentRequest.liveId = liveId;
        sendLiveCommentRequest.content = content;
        sendLiveCommentRequest.type = commentType;
        sendLiveCommentRequest.sendType = sourceType;
        sendLiveCommentRequest.photo = uploadPhoto;
        sendLiveCommentRequest.atUsers = atUsers;
        sendLiveCommentRequest.replyId = clientSeq;

        LogUtils.debug("%s dispatch, atUsers: %s", SendLiveCommentRequest.class.getSimpleName(),atUsers);
        // The task is passed as handler, so the reply arrives in onResponse below.
        return dispatch(responseScene, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // A prompt is shown only for errType 0 or 4, and only when a reply was parsed and carries
        // one.
        if ((errType == 0) || (errType == 4)) {
            final LZLiveBusinessPtlbuf.ResponseSendLiveComment response = this.responseScene.getSendResponse();
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt());
            }
        }
        // Runs for every outcome, after any prompt, so the callback sees the task with its parsed
        // reply if there is one.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // Returns the scene's op, 4615.
        return responseScene.getOP();
    }

    /**
     * Null when no reply has been parsed.
     */
    public LZLiveBusinessPtlbuf.ResponseSendLiveComment getResponse() {
        return responseScene.getSendResponse();
    }
}
