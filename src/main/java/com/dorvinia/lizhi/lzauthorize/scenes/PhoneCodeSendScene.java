/*
 * Pairs a PhoneCodeSendRequest with a PhoneCodeSendResponse for a single SceneReqResp exchange.
 * Both are created in the constructor, and createRequestPacket and createResponseParser return
 * those same instances on each call. getResponse, buildResponse and getResponseData all lead to
 * the base class's buildResponse, cast to PhoneCodeSendResponse.
 */
package com.dorvinia.lizhi.lzauthorize.scenes;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCodeSendRequest;
import com.dorvinia.lizhi.lzauthorize.response.PhoneCodeSendResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PhoneCodeSendScene extends SceneReqResp {

    private PhoneCodeSendRequest request;

    private PhoneCodeSendResponse response;

    public PhoneCodeSendScene() {
        this.request = new PhoneCodeSendRequest();
        this.response = new PhoneCodeSendResponse();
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
        return 0x2202;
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


    public PhoneCodeSendResponse getResponseData() {
        // The cast fails with ClassCastException if the base class returns a
        // non-PhoneCodeSendResponse.
        return (PhoneCodeSendResponse) super.buildResponse();
    }
}
