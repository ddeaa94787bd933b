/*
 * Binds the pin request packet and its response parser to one scene under a fixed operation code.
 * Both objects come from the constructor, and each override returns the stored one. Repeated calls
 * therefore see the same packet and parser.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.SetTopPostRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.response.SetTopPostResponseParser;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs the request packet and the response parser for pinning a post.
 */
public class SetTopPostScene extends SceneReqResp {
    private SetTopPostRequest request;
    private SetTopPostResponseParser responseParser;

    public SetTopPostScene() {
        request = new SetTopPostRequest();
        responseParser = new SetTopPostResponseParser();
    }

    @Override
    public int getOP() {
        return 5685;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same instance every time, and values a task sets on it are not reset here.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
