/*
 * Binds the post request packet and its protobuf response parser to one scene under a fixed
 * operation code. Both objects are built once in the constructor and then returned as they are.
 * Everyone using this scene therefore works on the same packet and parser.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.PostInfoRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.response.LizhiPostResponseParser;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs the request packet and the response parser for loading a single post.
 */
public class LizhiPostScene extends SceneReqResp {
    private PostInfoRequest request;
    private LizhiPostResponseParser responseParser;

    public LizhiPostScene() {
        request = new PostInfoRequest();
        responseParser = new LizhiPostResponseParser();
    }

    @Override
    public int getOP() {
        return 5680;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Hands back the stored packet rather than a new one, so fields written into it stay set
        // between calls.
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
