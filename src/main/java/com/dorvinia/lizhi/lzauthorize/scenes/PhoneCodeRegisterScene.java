/*
 * Pairs a PhoneCodeRegisterRequest with a PhoneCodeRegisterResponse as a SceneReqResp exchange.
 * The constructor creates both once, and createRequestPacket and createResponseParser hand back
 * those same instances each time. getResponse, buildResponse and getResponseData all end in the
 * base class's buildResponse, cast to PhoneCodeRegisterResponse.
 */
package com.dorvinia.lizhi.lzauthorize.scenes;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeRegisterRequest;
import com.dorvinia.lizhi.lzauthorize.response.PhoneCodeRegisterResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PhoneCodeRegisterScene extends SceneReqResp {

    private PhoneCodeRegisterRequest request;

    private PhoneCodeRegisterResponse response;

    public PhoneCodeRegisterScene() {
        this.request = new PhoneCodeRegisterRequest();
        this.response = new PhoneCodeRegisterResponse();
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
        return 0x2204;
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


    public PhoneCodeRegisterResponse getResponseData() {
        // A ClassCastException follows if the base class builds something other than a
        // PhoneCodeRegisterResponse.
        return (PhoneCodeRegisterResponse) super.buildResponse();
    }
}
