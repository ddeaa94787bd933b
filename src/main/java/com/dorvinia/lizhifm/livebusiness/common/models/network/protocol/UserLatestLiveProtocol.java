/*
 * Pairs one fixed request packet with one fixed response parser for command 4613, handing the same
 * two instances back on every factory call. Both buildResponse and getResponse route through
 * getResponseData, which casts the base class's built response to UserLatestLiveScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.UserLatestLiveRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserLatestLiveScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserLatestLiveProtocol extends SceneReqResp {
    private UserLatestLiveRequest requestPacket = new UserLatestLiveRequest();
    private UserLatestLiveScene   responsePacket  = new UserLatestLiveScene();

    @Override
    public ProtoScene buildResponse() {
        return getResponseData();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseData();
    }

    public int getOP() {
        return 4613;
    }

    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePacket;
    }

    public int reqRespFlag() {
        return 1;
    }

    public UserLatestLiveScene getResponseData() {
        // A built response of any other type throws ClassCastException here, while a null result
        // passes the cast and is returned as null.
        return (UserLatestLiveScene) super.buildResponse();
    }
}
