/*
 * Binds one SendLiveCommentRequest packet and one SendLiveCommentParser to operation 4615 for the
 * SceneReqResp layer. Each scene owns its own request and parser instances, so a caller fills the
 * packet before dispatch and afterwards reads the decoded reply back from the parser.
 * getResponseData and getSendResponse return the same object.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.parser.SendLiveCommentParser;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.request.SendLiveCommentRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 发送直播间评论
 *
 */
public class SendLiveCommentScene extends SceneReqResp implements IBaseLiveResponse {


    private SendLiveCommentRequest requestData = new SendLiveCommentRequest();
    private SendLiveCommentParser responseParser = new SendLiveCommentParser();

    @Override
    public Object getResponseData() {
        return getSendResponse();
    }

    @Override
    public int getOP() {
        // SendLiveCommentTask.getCmdId returns this same value.
        return 4615;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestData;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public LZLiveBusinessPtlbuf.ResponseSendLiveComment getSendResponse() {
        // Null until a reply body has been parsed successfully.
        return  responseParser.response;


    }

}
