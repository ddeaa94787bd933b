/*
 * Pairs an AccessUserInfoRequest with a UserInfoResponse as one SceneReqResp exchange. Both
 * objects are created once in the constructor, and createRequestPacket and createResponseParser
 * return those same instances on every call. getResponse, buildResponse and getResponseData all
 * end in the base class's buildResponse, cast to UserInfoResponse.
 */
package com.dorvinia.lizhi.lzauthorize.scenes;

import com.dorvinia.lizhi.lzauthorize.requests.AccessUserInfoRequest;
import com.dorvinia.lizhi.lzauthorize.response.UserInfoResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class AccessUserInfoScene extends SceneReqResp {

    private AccessUserInfoRequest request;

    private UserInfoResponse response;

    public AccessUserInfoScene() {
        this.request = new AccessUserInfoRequest();
        this.response = new UserInfoResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseData();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseData();
    }

    @Override
    public int getOP() {
        return 0x2205;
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
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }


    public UserInfoResponse getResponseData() {
        // The cast throws ClassCastException if the base class builds anything other than a
        // UserInfoResponse.
        return (UserInfoResponse) super.buildResponse();
    }
}
