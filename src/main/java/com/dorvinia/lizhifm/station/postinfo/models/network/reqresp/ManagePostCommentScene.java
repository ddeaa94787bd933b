/*
 * Binds the comment management request packet and its response parser to one scene under a fixed
 * operation code. The constructor builds both once and the overrides return those same objects.
 * The packet a task fills in is therefore the one this scene hands out.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.ManagePostCommentRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.response.ManagePostCommentResponseParser;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs the request packet and the response parser for managing a post comment.
 */
public class ManagePostCommentScene extends SceneReqResp {
    private ManagePostCommentRequest request;
    private ManagePostCommentResponseParser responseParser;

    public ManagePostCommentScene() {
        request = new ManagePostCommentRequest();
        responseParser = new ManagePostCommentResponseParser();
    }

    @Override
    public int getOP() {
        return 5684;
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
        // The post and comment list scenes return 1 here, while this scene returns 0.
        return 0;
    }
}
