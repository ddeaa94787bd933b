/*
 * Posts a reply to a comment on a voice. Both constructors store the comment type, voice id,
 * parent comment id and text, and install RequestReplyVoiceCommentScene. getSceneType copies these
 * values onto the built request and dispatches it, and onResponse forwards the result to
 * endCallback unchanged.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ReplyVoiceCommentRequest;

public class ReplyVoiceCommentScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> implements ResponseHandle {

    public long voiceId;
    public long parentId;
    public String content;
    public int commentType;
    /**
     * This is 0 when the four-argument constructor is used, and it is sent as the request's
     * replyLevel.
     */
    public int replyType;


    /**
     * commentId is stored as parentId and later sent as replyToId.
     */
    public ReplyVoiceCommentScene(int commentType, long voiceId, long commentId, String content) {
        this.commentType = commentType;
        this.voiceId = voiceId;
        this.parentId = commentId;
        this.content = content;
        setReqResp(new RequestReplyVoiceCommentScene());
    }

    public ReplyVoiceCommentScene(int commentType, long voiceId, long commentId, String content, int replyType) {
        this.commentType = commentType;
        this.parentId = commentId;
        this.content = content;
        this.replyType = replyType;
        this.voiceId = voiceId;
        setReqResp(new RequestReplyVoiceCommentScene());
    }

    @Override
    public int getSceneType() {
        ReplyVoiceCommentRequest request = (ReplyVoiceCommentRequest) this.reqResp.buildRequest();
        request.commentType = this.commentType;
        request.voiceId = this.voiceId;
        request.replyToId = this.parentId;
        request.content = this.content;
        // replyType travels as replyLevel, so the four-argument form always sends 0 here.
        request.replyLevel = this.replyType;
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // No parsing or local storage happens here; success and failure alike go straight to
        // endCallback.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
