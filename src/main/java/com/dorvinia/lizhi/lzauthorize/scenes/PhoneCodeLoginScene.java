/*
 * Pairs a PhoneCodeLoginRequest with a PhoneCodeLoginResponse for one SceneReqResp exchange. Both
 * objects are made in the constructor, and createRequestPacket and createResponseParser return
 * those same objects on every call. getResponse, buildResponse and getResponseData all resolve to
 * the base class's buildResponse, cast to PhoneCodeLoginResponse.
 */
package com.dorvinia.lizhi.lzauthorize.scenes;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeLoginRequest;
import com.dorvinia.lizhi.lzauthorize.response.PhoneCodeLoginResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PhoneCodeLoginScene extends SceneReqResp {

    private PhoneCodeLoginRequest request;

    private PhoneCodeLoginResponse response;

    public PhoneCodeLoginScene() {
        this.request = new PhoneCodeLoginRequest();
        this.response = new PhoneCodeLoginResponse();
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
        return 0x2203;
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


    public PhoneCodeLoginResponse getResponseData() {
        // If the base class yields an object of another type, this cast throws ClassCastException.
        return (PhoneCodeLoginResponse) super.buildResponse();
    }
}
