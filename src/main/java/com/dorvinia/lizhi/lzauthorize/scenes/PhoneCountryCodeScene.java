/*
 * Pairs a PhoneCountryCodeRequest with a CountryCodeResponse as one SceneReqResp exchange. The
 * constructor makes both once, and createRequestPacket and createResponseParser return the same
 * objects every time. getResponse, buildResponse and getResponseData all resolve to the base
 * class's buildResponse, cast to CountryCodeResponse.
 */
package com.dorvinia.lizhi.lzauthorize.scenes;

import com.dorvinia.lizhi.lzauthorize.requests.PhoneCountryCodeRequest;
import com.dorvinia.lizhi.lzauthorize.response.CountryCodeResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PhoneCountryCodeScene extends SceneReqResp {

    private PhoneCountryCodeRequest request;

    private CountryCodeResponse response;

    public PhoneCountryCodeScene() {
        this.request = new PhoneCountryCodeRequest();
        this.response = new CountryCodeResponse();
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
        return 0x2201;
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


    public CountryCodeResponse getResponseData() {
        // If the base class builds anything but a CountryCodeResponse, this cast throws
        // ClassCastException.
        return (CountryCodeResponse) super.buildResponse();
    }
}
