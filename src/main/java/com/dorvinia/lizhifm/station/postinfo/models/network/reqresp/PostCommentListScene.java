/*
 * Binds the comment list request packet and its response parser to one scene under a fixed
 * operation code. Both are created once and then shared through the overrides. The cursor and
 * limit written by a task live on that single packet instance.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.PostCommentListRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.response.PostCommentListResponseParser;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs the request packet and the response parser for loading a post's comments.
 */
public class PostCommentListScene extends SceneReqResp {
    private PostCommentListRequest request;
    private PostCommentListResponseParser responseParser;

    public PostCommentListScene() {
        request = new PostCommentListRequest();
        responseParser = new PostCommentListResponseParser();
    }

    @Override
    public int getOP() {
        // The task built on this scene reports this value as its command id through getCmdId.
        return 5683;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
