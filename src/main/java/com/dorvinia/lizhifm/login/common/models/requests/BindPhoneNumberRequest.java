package com.dorvinia.lizhifm.login.common.models.requests;

import com.dorvinia.lizhifm.login.common.models.network.clientpackets.BindPhoneNumberRequestCreator;
import com.dorvinia.lizhifm.login.common.models.network.responses.BindPhoneNumberResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Every call returns the same creator and parser made with this instance, so request fields set
 * before sending persist into later sends. Operation code is 98 and no URI is given.
 */
public class BindPhoneNumberRequest extends SceneReqResp {
    private BindPhoneNumberRequestCreator request = new BindPhoneNumberRequestCreator();
    private BindPhoneNumberResponse response = new BindPhoneNumberResponse();

    @Override
    public int getOP() {
        return 98;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
